/*
 * Reports connectivity and type of the active network from ConnectivityManager.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：wifi、mobile（附子类型名），无连接时为"-"
     */
    public static String findNetWorkType(Context context) {
        // Unlike isConnected, there is no null-context check, so context must be non-null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "-";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected non-wifi type, e.g. mobile with subtype LTE, gives "mobile_LTE".
        return "mobile_" + info.getSubtypeName();
    }
}
