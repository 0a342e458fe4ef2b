/*
 * Gives a navigator for a point: the one the host registered through setNavigator, else one that
 * opens a geo: link, or null when no context or map app is available.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Navigation to a point: the navigator the host app registers, else any installed map app (geo:
 * link); null when there is none.
 */
public class NavigationHelper {
    /**
     * Static, so one registration serves all callers until it is replaced.
     */
    private static Navigator navigator;

    public interface Navigator {
        void navigateTo(Activity activity, double lat, double lng);
    }

    public static void setNavigator(Navigator hostNavigator) {
        navigator = hostNavigator;
    }

    /**
     * Without a registered navigator, each call builds a new anonymous one.
     */
    public static Navigator getInstance() {
        if (navigator != null) {
            return navigator;
        }
        android.content.Context context = IMSessionManager.getContext();
        // A geo intent at 0,0 is only a probe of whether any installed app handles geo links at
        // all.
        if (context == null || geoIntent(0, 0).resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return new Navigator() {
            @Override
            public void navigateTo(Activity activity, double lat, double lng) {
                activity.startActivity(geoIntent(lat, lng));
            }
        };
    }

    private static Intent geoIntent(double lat, double lng) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
    }
}
