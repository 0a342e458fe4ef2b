/*
 * Restarts loading through the share page's applyWebKey when the failure notice is tapped.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * 点击加载失败提示时重新加载页面
 */
class ShareLoadingCallback implements View.OnClickListener {

	private final ShareWebActivity activity;

	ShareLoadingCallback(ShareWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyWebKey();
	}
}
