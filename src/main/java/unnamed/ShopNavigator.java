package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the shop page of the chat's title bar in the browser.
 */
public class ShopNavigator {
    public static void open(String url) {
        Context context = IMSessionManager.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
