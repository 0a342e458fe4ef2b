package unnamed;

/**
 * Frees what the login page left with the sign-in helpers when it closes.
 */
public class LoginResourceManager {
    private static final LoginResourceManager INSTANCE = new LoginResourceManager();

    public static LoginResourceManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        WeChatLoginHelper.getInstance().release();
        MobileAutoLoginManager.getInstance().release();
    }
}
