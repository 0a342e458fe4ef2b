package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.views.RequestLoadingController;

/**
 * The share page's loading panel follows its web page.
 */
class ShareWebClient extends LoadingWebClient {

	private final ShareWebActivity activity;

	ShareWebClient(ShareWebActivity activity) {
		this.activity = activity;
	}

	@Override
	RequestLoadingController loading() {
		return activity.loadingHelper;
	}
}
