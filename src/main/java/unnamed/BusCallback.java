package unnamed;

/**
 * Told of each value posted under the tag it was registered with.
 */
public interface BusCallback {
    void onEvent(String tag, Object value);
}
