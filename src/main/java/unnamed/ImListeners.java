package unnamed;

/**
 * Callbacks of the IM session.
 */
public class ImListeners {

    public interface LoginCallback {
        void onSuccess();

        void onError(int statusCode);
    }

    /**
     * Told of every chat message another user sends to the logged-in user.
     */
    public interface MessageListener {
        default void onMessage(DJIMMessage message) {
        }
    }

    public interface SendCallback {
        void onSendSuccess(DJIMMessage message);

        void onSendFailed(int code, DJIMMessage message);
    }

    public interface SessionListener {
        void onKickout();
    }

    public interface ConnectionListener {
        void onStateChanged();
    }
}
