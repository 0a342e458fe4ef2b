/*
 * Reloads the result page's current address when the failure notice is tapped. If no address is
 * set yet, the tap does nothing.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * 点击加载失败提示时重新加载当前结果页
 */
class ProgressListener implements View.OnClickListener {

    private final WebResultActivity activity;

    ProgressListener(WebResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentUrl != null) {
            activity.progress.showLoading();
            activity.webView.loadUrl(activity.currentUrl);
        }
    }
}
