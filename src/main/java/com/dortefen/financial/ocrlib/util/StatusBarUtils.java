/*
 * Sets the status bar colour, first adding the flag without which the window does not draw the
 * status bar background.
 */
package com.dortefen.financial.ocrlib.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
