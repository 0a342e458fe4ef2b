/*
 * Asks PackageManager for the package's info and reports true, or false when it throws
 * NameNotFoundException.
 */
package unnamed;

import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
