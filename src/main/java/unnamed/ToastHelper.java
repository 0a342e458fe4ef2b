/*
 * Shows a short toast through ToastUtils.
 */
package unnamed;

import android.content.Context;

import com.dortefen.android.lib.commons.ToastUtils;

/**
 * Short toast for a context.
 */
public class ToastHelper {

    public static void show(Context context, String message) {
        ToastUtils.showShortToast(context, message);
    }

    /**
     * Same as show.
     */
    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
