/*
 * Answers network questions from the ConnectivityManager's active network, and treats a null
 * context, a missing service and no active network all as no network.
 */
package com.ralsario.imsdk.data.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public class NetworkUtil {

    /**
     * Each public method maps this null to false or "none" instead of throwing.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static String getStatusString(Context context) {
        NetworkInfo info = activeNetwork(context);
        // For example, an active Wi-Fi network that is up gives "WIFI:CONNECTED".
        return info == null ? "none" : info.getTypeName() + ":" + info.getState();
    }
}
