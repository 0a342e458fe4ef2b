/*
 * Each tap on the failure hint calls the web activity's applyWebKey.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * 点击加载失败提示时重新请求页面
 */
class LoadingCallback implements View.OnClickListener {

	private final CustomWebActivity activity;

	LoadingCallback(CustomWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyWebKey();
	}
}
