package unnamed;

import com.dortefen.huoyun.utils.AnalyticsTracker;

/**
 * Tracks the express-delivery notice on the home page.
 */
public class NoticeTracker {

    public static void trackShow() {
        AnalyticsTracker.getInstance().trackEvent("syt_notice_show");
    }

    public static void trackClick() {
        AnalyticsTracker.getInstance().trackEvent("syt_notice_click");
    }
}
