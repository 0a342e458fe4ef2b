package com.dortefen.huoyun.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载完成后隐藏加载提示；加载出错时改为失败提示，直到下一次开始加载
 */
class WebClient extends WebViewClient {

	private final CustomWebActivity activity;
	private boolean failed;

	WebClient(CustomWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!failed) {
			activity.loadingHelper.hideLoading();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.loadingHelper.showLoadFailed();
	}
}
