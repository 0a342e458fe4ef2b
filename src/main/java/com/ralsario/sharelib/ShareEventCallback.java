/*
 * Receives share analytics events: an action for the whole panel, or an action with the chosen
 * platform's type number as a string.
 */
package com.ralsario.sharelib;

import android.content.Context;

/**
 * 分享面板的埋点事件
 */
public interface ShareEventCallback {
	void onShareEvent(Context context, String action);

	void onShareEvent(Context context, String type, String shareType);
}
