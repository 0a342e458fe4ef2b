/*
 * Passes debug messages straight to android.util.Log under the caller's tag.
 */
package org.dortefen.photolib.util;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
