package unnamed;

/**
 * Callbacks of the IM session.
 */
public class ImListeners {

    public interface LoginCallback {
        void onSuccess();

        void onError(int statusCode);
    }
}
