package unnamed;

import android.content.Context;

import com.dortefen.android.lib.commons.ToastUtils;

/**
 * Short toast for a context (ToastUtils.showShortToast under the name the order card uses).
 */
public class MessageHelper {

    public static void showToast(Context context, String message) {
        ToastUtils.showShortToast(context, message);
    }
}
