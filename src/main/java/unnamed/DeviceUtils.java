/*
 * Tells whether the app holds the permission to read SMS, checked against the application context.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dortefen.huoyun.application.HuoYunApplication;

public class DeviceUtils {

    public static boolean hasSmsPermission() {
        return HuoYunApplication.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
