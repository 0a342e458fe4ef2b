package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.views.RequestLoadingController;

/**
 * The page's loading panel follows its web page.
 */
class WebClient extends LoadingWebClient {

	private final CustomWebActivity activity;

	WebClient(CustomWebActivity activity) {
		this.activity = activity;
	}

	@Override
	RequestLoadingController loading() {
		return activity.loadingHelper;
	}
}
