/*
 * Public entry to sharing. share stores the host's ShareListener and optional event callback in
 * static fields, then starts ShareDialogActivity with the ShareBean as a JSON extra. ShareExecutor
 * and ShareReporter later read those fields back. shareWebPage skips the panel and sends a link
 * straight to WeChat through ShareExecutor.
 */
package com.ralsario.sharelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ralsario.sharelib.bean.PanelDataBean;
import com.ralsario.sharelib.bean.ShareBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享入口：打开JSON驱动的分享面板，或直接分享网页到微信
 */
public class ShareHelper {
	/**
	 * These ids are passed to WXAPIFactory, Tencent.createInstance and WeiboShareSDK by the share
	 * code.
	 */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

	/** 正在显示的分享面板 */
	public static Activity activity;

	/**
	 * One listener slot for the whole process. A new share replaces it, and ShareReporter clears
	 * it once a result is delivered.
	 */
	private static ShareListener shareListener;
	private static ShareEventCallback eventCallback;
	private static final ShareHelper instance = new ShareHelper();

	public static ShareHelper getInstance() {
		return instance;
	}

	public static void setShareListener(ShareListener listener) {
		shareListener = listener;
	}

	static ShareListener getShareListener() {
		return shareListener;
	}

	static ShareEventCallback getEventCallback() {
		return eventCallback;
	}

	/**
	 * The event callback is stored before the panel starts so that ShareExecutor can read it. The
	 * "share_panel_show" event fires after startActivity is called.
	 */
	public static void share(Context context, ShareBean shareBean, ShareListener listener, ShareEventCallback callback) {
		eventCallback = callback;
		share(context, new Gson().toJson(shareBean), listener);
		if (callback != null) {
			callback.onShareEvent(context, "share_panel_show");
		}
	}

	/**
	 * Callers passing JSON directly leave the event callback from any earlier share in place.
	 */
	public static void share(Context context, String json, ShareListener listener) {
		shareListener = listener;
		Intent intent = new Intent(context, ShareDialogActivity.class);
		intent.putExtra("json", json);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 微信已安装且能接收本应用的分享
	 */
	public boolean isWechatLicensed(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		// Because of &&, registerApp is attempted only when WeChat is installed.
		return api.isWXAppInstalled() && api.registerApp(WX_APP_ID);
	}

	/**
	 * 直接分享网页到微信；toTimeline为true时发朋友圈，否则发给好友
	 */
	public void shareWebPage(Context context, String url, String title, String text, String imgUrl, boolean toTimeline) {
		PanelDataBean data = new PanelDataBean();
		data.setMediaType(MediaTypeEnum.LINK.getMediaType());
		data.setUrl(url);
		data.setTitle(title);
		data.setContent(text);
		data.setImgUrl(imgUrl);
		ShareExecutor.shareToWechat(context, data, toTimeline, null);
	}
}
