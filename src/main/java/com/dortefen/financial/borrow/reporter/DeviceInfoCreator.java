/*
 * Builds a map of device, OS, screen and app fields from Build constants, secure settings, display
 * metrics and the package manager.
 */
package com.dortefen.financial.borrow.reporter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * 采集设备信息
 */
public class DeviceInfoCreator {

    /**
     * Any Context works; only its content resolver, resources and package details are read.
     */
    public HashMap<String, Object> create(Context activity) {
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixels in the current orientation, width first, for example "1080*2340" on a portrait
        // phone.
        info.put("screen", dm.widthPixels + "*" + dm.heightPixels);
        info.put("packageName", activity.getPackageName());
        // If the package lookup fails, the appVersion key is left out instead of the whole call
        // failing.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            info.put("appVersion", packageInfo.versionName);
        } catch (Exception ignored) {
        }
        return info;
    }
}
