/*
 * Reads the screen width in pixels from an activity's default display.
 */
package com.dortefen.android.lib.commons;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.dortefen.ralsario.log.Logger;

public final class ScreenUtils {

	private static final String TAG = Logger
			.getClassSimpleName(ScreenUtils.class);

	/**
	 * 获取屏幕宽度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenWidth(Activity activity) {
		// Each call fills a new DisplayMetrics through getMetrics, so no metrics object is shared
		// between calls.
		DisplayMetrics dm = createDisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static DisplayMetrics createDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		return metrics;
	}

	
}
