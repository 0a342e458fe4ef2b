package unnamed;

import android.content.pm.PackageManager;

import com.dortefen.huoyun.application.HuoYunApplication;

/**
 * Phone capability checks.
 */
public class PhoneUtils {

    /**
     * The order list's right button places a call, so it is shown only on devices that can phone.
     */
    public static boolean isShowOrderListRightBtn() {
        return HuoYunApplication.getHuoYunApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
