/*
 * Reads device identifiers, model, OS version, screen size and the default WebView user agent from
 * platform APIs.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

public class DeviceUtils {

    /**
     * 由硬件信息拼出的设备标识，不需要任何权限
     */
    public static String getPseudoDeviceId() {
        // Each term appends one digit: the left side is already a String, so each length mod 10 is
        // concatenated, not summed. E.g. a BOARD of length 7 adds "7", giving "35" plus six
        // digits.
        String seed = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // A negative hash prints as eight hex digits in two's complement.
        return seed + Integer.toHexString((Build.FINGERPRINT + Build.HARDWARE).hashCode());
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the pseudo id when StringUtils.isEmpty reports ANDROID_ID as empty.
        return StringUtils.isEmpty(id) ? getPseudoDeviceId() : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
