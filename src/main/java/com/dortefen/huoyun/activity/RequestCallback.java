/*
 * Loads the page address returned by the server into the WebView. Network errors and refusals put
 * the loading helper into its failure state instead. Nothing happens once the page is finishing.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;

import org.json.JSONObject;

/**
 * 页面地址请求返回后加载到网页；请求失败时显示可点击重试的失败提示
 */
class RequestCallback implements ServiceTask.ServiceTaskListener {

	private final CustomWebActivity activity;

	RequestCallback(CustomWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		if (activity.isFinishing()) {
			return;
		}
		if (response.isNetworkError()) {
			activity.loadingHelper.showLoadFailed();
			return;
		}
		if (response.getCode() != 0) {
			activity.loadingHelper.showLoadFailedMessage(response.getCodeMsg());
			return;
		}
		// data is the page itself ({"url": ...}) or the bare address
		String url;
		try {
			Object data = response.getJsonTokener().nextValue();
			url = data instanceof JSONObject ? ((JSONObject) data).optString("url") : String.valueOf(data);
		} catch (Exception e) {
			// If reading the JSON throws, the raw data string is used as the address.
			url = response.getDataString();
		}
		activity.webView.loadUrl(url);
	}
}
