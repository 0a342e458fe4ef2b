/*
 * Shows messages through one shared Toast, created on the first call and reused afterwards with
 * new text and duration.
 */
package com.dortefen.android.lib.commons;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 复用同一个 Toast 实例显示消息
 * 
 */
public final class ToastUtils {

	private static Toast toast = null;

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void showToast(Context context, String message, int duration) {
		// The context is used only to create the Toast, so later calls keep working with the first
		// caller's context.
		if (toast == null) {
			toast = Toast.makeText(context, message, duration);
		}
		
		toast.setText(message);
		toast.setDuration(duration);
		
		// toast is non-null here, so this check fails and the Toast is shown through
		// VdsAgent.showToast.
		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast(toast);
		}
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShortToast(Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		toast.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);

		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast(toast);
		}
	}

}
