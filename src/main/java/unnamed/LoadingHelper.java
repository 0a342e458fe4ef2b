package unnamed;

import android.content.Context;

import com.dortefen.huoyun.utils.ToastUtils;

/**
 * Closes the app's shared loading dialog (ToastUtils).
 */
public class LoadingHelper {

    public static void hideLoading(Context context) {
        ToastUtils.hideLoading();
    }
}
