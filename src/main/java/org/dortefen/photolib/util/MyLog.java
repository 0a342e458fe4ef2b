/*
 * Logs error messages under one fixed tag for the library.
 */
package org.dortefen.photolib.util;

import android.util.Log;

public class MyLog {
	private static final String TAG = "photolib";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
