/*
 * Sends a share to the Weibo client as one text message and closes the relay activity. The
 * constructor builds and registers the SDK API. share then reads the panel data from the item,
 * reports FAILED when there is no data or no supported client, and otherwise joins the text, sends
 * the request and reports the outcome through ShareReporter.
 */
package com.ralsario.sharelib.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsario.sharelib.ShareHelper;
import com.ralsario.sharelib.ShareReporter;
import com.ralsario.sharelib.bean.PanelDataBean;
import com.ralsario.sharelib.bean.ShareItem;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 把分享项的文字和链接发给微博客户端，结果交给ShareReporter后关闭中转页
 */
public class WeiboShareHelper {
	private final IWeiboShareAPI weiboApi;

	public WeiboShareHelper(Activity activity) {
		// Registration happens once here, so share can assume a registered API.
		weiboApi = WeiboShareSDK.createWeiboAPI(activity, ShareHelper.WEIBO_APP_KEY);
		weiboApi.registerApp();
	}

	public void share(Activity activity, ShareItem item) {
		PanelDataBean data = item == null || item.getPanelBean() == null ? null : item.getPanelBean().getPanelData();
		// A missing item, panel bean or data all give the "content empty" message. That check
		// comes first, before the client check.
		if (data == null || !weiboApi.isWeiboAppSupportAPI()) {
			ShareReporter.report(ShareReporter.FAILED, data == null ? "分享内容为空" : "未安装微博客户端");
			activity.finish();
			return;
		}
		StringBuilder text = new StringBuilder();
		// Non-empty parts are joined with single spaces, e.g. title "A", null content and URL "u"
		// give "A u".
		for (String part : new String[]{data.getTitle(), data.getContent(), data.getUrl()}) {
			if (!TextUtils.isEmpty(part)) {
				text.append(text.length() > 0 ? " " : "").append(part);
			}
		}
		TextObject textObject = new TextObject();
		textObject.text = text.toString();
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction is the current time in milliseconds.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		boolean sent = weiboApi.sendRequest(request);
		// sendRequest returning true means the request was handed to the client, which is reported
		// as success.
		ShareReporter.report(sent ? ShareReporter.SUCCESS : ShareReporter.FAILED);
		activity.finish();
	}
}
