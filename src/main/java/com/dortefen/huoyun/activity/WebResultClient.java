package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.views.RequestLoadingController;

/**
 * The result page's loading panel follows its web page.
 */
class WebResultClient extends LoadingWebClient {

    private final WebResultActivity activity;

    WebResultClient(WebResultActivity activity) {
        this.activity = activity;
    }

    @Override
    RequestLoadingController loading() {
        return activity.progress;
    }
}
