/*
 * Sends share text, and an image when one was handed in, to the Weibo client through the Weibo
 * SDK. The constructor registers the app and processes any response carried by the launching
 * intent; later intents arrive through handleNewIntent, and the activity receives results when it
 * implements IWeiboHandler.Response. share checks the client's supported API level and picks a
 * multi-part message or a text-only one. prepare must run before share, since it is the only place
 * shareInfo is set.
 */
package com.dortefen.huoyun.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.UiUtils;

public class WeiboShareHandler extends ShareHandler {

	/**
	 * Lowest Weibo client API level at which share uses sendMultiMessage; for example 10350 gets
	 * the text-only path and 10351 the multi-part one.
	 */
	private static int multiMessageApiVersion = 10351; 
	
	private IWeiboShareAPI weiboApi = null;
	private Activity activity;
	private IWeiboHandler.Response responseHandler;
	private boolean isResponseHandler;
	private ShareInfoBean shareInfo;
	private Bitmap bitmap;

	public WeiboShareHandler(Activity activity) {
		this.activity = activity;
		// When the activity implements the response interface it receives SDK callbacks; otherwise
		// a null handler is passed.
		if (activity instanceof IWeiboHandler.Response) {
			responseHandler = (IWeiboHandler.Response) activity;
			isResponseHandler = true;
		}
		weiboApi = WeiboShareSDK.createWeiboAPI(this.activity, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		if (isResponseHandler) {
			weiboApi.handleWeiboResponse(this.activity.getIntent(),
					responseHandler);
		} else {
			weiboApi.handleWeiboResponse(this.activity.getIntent(), null);
		}
	}

	@Override
	public void prepare(ShareInfoBean shareInfo) {
		this.shareInfo = shareInfo;
	}

	@Override
	public void onResponse(Object response, ShareInfoBean shareInfo) {
		// The response must be a BaseResponse or the cast throws; codes 0, 1 and 2 each show a
		// toast, and any other code shows nothing.
		BaseResponse baseResp = (BaseResponse) response;
		switch (baseResp.errCode) {
		case 0:
			UiUtils.showToast( "sharesina success");
			break;
		case 1:
			UiUtils.showToast( "sharesina cancel");
			break;
		case 2:
			UiUtils.showToast( "sharesina fail");
			break;
		}
	}

	@Override
	@Instrumented
	public void handleNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		if (weiboApi != null) {
			if (isResponseHandler) {
				weiboApi.handleWeiboResponse(intent, responseHandler);
			} else {
				weiboApi.handleWeiboResponse(intent, null);
			}
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 注意：当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >=
	 * 10351 时，支持同时分享多条消息，
	 * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
	 */
	private void sendMultiMessage() {

		// 1. 初始化微博的分享消息
		weiboApi.registerApp();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = buildTextObject();
		// The image part is attached only when shareBitmap supplied a bitmap; the text comes from
		// getContentsina.
		if (bitmap != null){
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
		}
		
		

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		try {

			// A rejected request finishes the activity when the bean asks for it; exceptions from
			// sending are swallowed.
			if (!weiboApi.sendRequest(request)) {
				if (shareInfo.getIsFinishActivity()) {
					activity.finish();
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void sendSingleMessage() {

		WeiboMessage weiboMessage = new WeiboMessage();
		TextObject textObject = new TextObject();
		// This path sends getPlaceholder text only, then recycles any stored bitmap since it is
		// not sent.
		textObject.text = shareInfo.getPlaceholder();
		
		weiboMessage.mediaObject = textObject;

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		
		weiboApi.sendRequest(request);
		
		if (bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void share() {
		try {

			// 检查当前安装的微博客户端版本是否支持微博发送请求
			weiboApi.registerApp();
			if (weiboApi.isWeiboAppSupportAPI()) {
				int supportApi = weiboApi.getWeiboAppSupportAPI();
				// The share uid is saved under sharesinauid before either message is sent.
				AppPrefs.getInstance().putString2("sharesinauid",
						shareInfo.getShareuid());
				if (supportApi >= multiMessageApiVersion) {
					// 支持分享多条消息特性
					sendMultiMessage();
				} else {
					// 只支持分享一条消息
					sendSingleMessage();
				}
			} else {
				UiUtils.showToast("当前微博版本过低！");
				if (shareInfo.getIsFinishActivity()) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			// Any failure, including from the version check, finishes the activity when the bean
			// asks for it.
			if (shareInfo.getIsFinishActivity()) {
				activity.finish();
			}
		}
	}

	@Override
	public void shareBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		textObject.text = shareInfo.getContentsina();
		return textObject;
	}
}
