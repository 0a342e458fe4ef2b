package unnamed;

import android.app.Activity;

/**
 * Cancel-order helper of the cancelled-order page, bound to the page's activity.
 */
public class CancelHelper {
    private final Activity activity;

    public CancelHelper(Activity activity) {
        this.activity = activity;
    }
}
