/*
 * Keeps one camera URI string in private shared preferences so it outlives the process. The write
 * uses apply, which saves asynchronously, and the getter returns its default when nothing was
 * stored.
 */
package org.dortefen.photolib.util;

import android.app.Application;
import android.content.Context;

/**
 * 记住拍照/裁剪的目标路径，页面重建后仍能取回
 */
public class ImageTemp {
	private static final String PREFS = "photolib_temp";
	private static final String KEY_CAMERA_URI = "camera_uri";

	public static void setCarmerUriTemp(Application application, String uri) {
		application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CAMERA_URI, uri).apply();
	}

	public static String getCarmerUriTemp(Application application) {
		return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CAMERA_URI, "");
	}
}
