package unnamed;

/**
 * One location request: locate answers the callback once, requestLocation asks again for the same
 * callback; release drops it.
 */
public interface LocationHelper {
    void locate(LocationCallback callback);

    void requestLocation();

    void release();
}
