/*
 * Opens a geo: view intent at the given latitude and longitude in an installed map app, or toasts
 * when none can handle it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.huoyun.utils.ToastUtils;

/**
 * 用已安装的地图应用导航到某一点
 */
public class MapNavigator {

    public static void openNavigation(Activity activity, String lat, String lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        // The handler check comes first because startActivity with no matching activity throws.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(activity, "未安装地图应用");
        }
    }
}
