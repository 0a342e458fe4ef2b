package com.dortefen.huoyun.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The estimate table stays inside the page; once it has loaded the price counts as shown.
 */
class PriceWebViewClient extends WebViewClient {

	private final EstimatePriceActivity activity;

	PriceWebViewClient(EstimatePriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.priceLoaded = true;
	}
}
