/*
 * Asks each visible ChatCallback fragment, in the fragment manager's order, to handle back; the
 * first one that returns true ends the search with true, otherwise the result is false.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Offers a back press to the activity's visible chat fragments first.
 */
public class FragmentBackHelper {
    public static boolean handleBackPressed(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment instanceof ChatCallback
                    && ((ChatCallback) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
