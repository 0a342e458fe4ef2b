package unnamed;

/**
 * pending: the home page sent the user to log in and waits for the result. discountRate: the
 * discount a logged-out user is told about on the estimate bar.
 */
public class LoginRequestFlag {
    public static boolean pending = false;
    public static String discountRate = "";
}
