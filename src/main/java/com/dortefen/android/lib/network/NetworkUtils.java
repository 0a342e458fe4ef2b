/*
 * Reads connectivity state through the platform ConnectivityManager. It answers whether any
 * network is connected and labels the active network by type name or, for mobile, by its extra
 * info.
 */
package com.dortefen.android.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortefen.android.lib.commons.LogUtils;

public final class NetworkUtils {

	/**
	 * Whether the network connection is available.
	 * 
	 * @param context
	 * @return
	 */

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();

		// The array may be null, and both null and empty give false.
		if (infos != null) {
			for (NetworkInfo ni : infos) {
				// A network must be both available and in the CONNECTED state; the first match
				// ends the scan.
				if (ni.isAvailable()
						&& ni.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For apn or mobile type, apn is the access point name, and mobile type was
	 * provider, like cmwap,extranet,wap1.
	 * 
	 * @param context
	 * @return
	 */
	public static final String getNetworkType(Context context) {
		String networkType = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				networkType = info.getTypeName();
				// For mobile networks the extra info replaces the type name. When it is null, the
				// result is "MOBILE#[]".
				if ("MOBILE".equalsIgnoreCase(networkType)) {
					String extraInfo = info.getExtraInfo();

					if (extraInfo != null) {
						networkType = extraInfo;
					} else {
						networkType += "#[]";
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing service, is logged and leads to the empty-string
			// result.
			networkType = null;
			LogUtils.logException("NetUtils", "getNetType", e);
		}

		LogUtils.logDebug("NetUtils", "networkType:" + networkType);

		// The method never returns null. No active network, an unavailable one, or an exception
		// all give "".
		if (null == networkType)
			networkType = "";

		return networkType;
	}

}
