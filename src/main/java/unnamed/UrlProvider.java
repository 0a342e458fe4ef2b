package unnamed;

/**
 * Addresses of the app's own pages that other pages link to.
 */
public class UrlProvider {

    /** The feedback page ("/mine/feedback"), reached through the router. */
    public static String getFeedbackUrl() {
        return "syuser://router/mine/feedback";
    }
}
