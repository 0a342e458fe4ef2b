// Stand-in for the carrier one-tap login SDK (operator number authentication): no carrier gateway
// is reachable on this host, so it is never available and a login reports no number.
package unnamed;

public class MobileAutoLoginManager {
    private static final MobileAutoLoginManager INSTANCE = new MobileAutoLoginManager();

    public interface Callback {
        void onAuthorized();

        void onPhoneReceived(String phone);
    }

    public static MobileAutoLoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public void tryLogin() {
    }

    public void login(boolean silent, Callback callback) {
        callback.onPhoneReceived(null);
    }

    public void release() {
    }
}
