/*
 * Reads this app's version name and lists user-installed packages through the PackageManager.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PackageUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 已安装的非系统应用包名，以逗号分隔
     */
    public static String getInstalledApps(Context context) {
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // A comma precedes every name but the first, so there is no trailing separator;
                // with no matches the result is empty.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(info.packageName);
            }
        }
        return sb.toString();
    }
}
