package com.dortefen.huoyun.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.huoyun.views.RequestLoadingController;

/**
 * 网页加载完成后隐藏加载提示；加载出错时改为失败提示，直到下一次开始加载。
 * The page's loading panel is read when needed, as the pages may make it after the client.
 */
abstract class LoadingWebClient extends WebViewClient {

	private boolean failed;

	abstract RequestLoadingController loading();

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!failed) {
			loading().hideLoading();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		loading().showLoadFailed();
	}
}
