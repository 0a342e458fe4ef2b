package unnamed;

import android.app.Dialog;

/**
 * Shows one alert dialog at a time: a new one replaces the one still open.
 */
public class AlertDialogManager {
    private static final AlertDialogManager INSTANCE = new AlertDialogManager();
    private Dialog current;

    public static AlertDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Dialog dialog) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        dialog.show();
    }
}
