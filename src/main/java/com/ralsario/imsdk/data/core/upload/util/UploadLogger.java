/*
 * Thin wrappers that write upload messages to the Android log at info and error level.
 */
package com.ralsario.imsdk.data.core.upload.util;

import android.util.Log;

/**
 * Log of the upload code.
 */
public class UploadLogger {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
