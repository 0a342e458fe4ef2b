/*
 * Carries out a share for one chosen ShareItem. share first fires the analytics event, stops with
 * a toast and a FAILED report if the app is missing, then merges content through dataOf and sends
 * it on by type. WeChat and QQ go through their SDKs directly, and every other type goes to
 * WBShareActivity. Results reach the host through ShareReporter, and the panel activity is closed
 * in each branch, for WeChat only after the request has been sent.
 */
package com.ralsario.sharelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsario.sharelib.bean.PanelDataBean;
import com.ralsario.sharelib.bean.ShareBean;
import com.ralsario.sharelib.bean.ShareItem;
import com.ralsario.sharelib.weibo.WBShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把面板上选中的平台交给对应的SDK
 */
public class ShareExecutor {
	/**
	 * Longest side, in pixels, of the WeChat thumbnail.
	 */
	private static final int THUMB_SIZE = 150;

	public static void share(Activity activity, String tag, ShareItem item, ShareBean shareBean) {
		ShareEventCallback callback = ShareHelper.getEventCallback();
		if (callback != null) {
			// The type is sent as a string, e.g. TYPE_QQ gives "3".
			callback.onShareEvent(activity, tag, String.valueOf(item.getShareType()));
		}
		// Handled before any data is built, so a missing app never reaches an SDK call.
		if (!item.isAppSupported()) {
			String msg = "未安装" + item.getTitle() + "客户端";
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			ShareReporter.report(ShareReporter.FAILED, msg);
			activity.finish();
			return;
		}
		PanelDataBean data = dataOf(item, shareBean);
		switch (item.getShareType()) {
			case ShareUtils.TYPE_WEIXIN:
			case ShareUtils.TYPE_TIMELINE:
				// The activity is passed both as the SDK context and as the activity to close, so
				// the panel stays open until the background download and send finish.
				shareToWechat(activity, data, item.getShareType() == ShareUtils.TYPE_TIMELINE, activity);
				break;
			case ShareUtils.TYPE_QQ:
				shareToQQ(activity, data);
				break;
			// TYPE_SINA and any other type go to the Weibo relay activity.
			default:
				Intent intent = new Intent(activity, WBShareActivity.class);
				// The merged data is written back into the panel bean so that it travels inside
				// the parcelled item. A null panel bean leaves the relay activity with no data.
				if (item.getPanelBean() != null) {
					item.getPanelBean().setPanelData(data);
				}
				intent.putExtra("item", item);
				activity.startActivity(intent);
				activity.finish();
				break;
		}
	}

	/**
	 * 面板未带内容的字段取分享的总标题、内容和配图
	 */
	static PanelDataBean dataOf(ShareItem item, ShareBean shareBean) {
		// When the panel already has a PanelDataBean, that object is filled in place rather than
		// copied.
		PanelDataBean data = item.getPanelBean() == null ? null : item.getPanelBean().getPanelData();
		if (data == null) {
			data = new PanelDataBean();
		}
		if (shareBean != null) {
			// Only empty fields are filled, so panel-specific values win over the share-wide
			// title, content and image.
			if (TextUtils.isEmpty(data.getTitle())) {
				data.setTitle(shareBean.getTitle());
			}
			if (TextUtils.isEmpty(data.getContent())) {
				data.setContent(shareBean.getContent());
			}
			if (TextUtils.isEmpty(data.getImgUrl())) {
				data.setImgUrl(shareBean.getImgUrl());
			}
		}
		return data;
	}

	/**
	 * 后台取配图后在主线程发出；finishWhenDone不为空时发出后关闭它
	 */
	static void shareToWechat(final Context context, final PanelDataBean data, final boolean toTimeline, final Activity finishWhenDone) {
		// The image is downloaded on a new thread because network calls are not allowed on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final byte[] image = download(data.getImgUrl());
				// The SDK call, the report and finish() are posted back to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						IWXAPI api = WXAPIFactory.createWXAPI(context, ShareHelper.WX_APP_ID);
						api.registerApp(ShareHelper.WX_APP_ID);
						// sendReq returning true means the request was handed to WeChat, not that
						// the user completed the share.
						boolean sent = api.sendReq(buildWechatRequest(data, image, toTimeline));
						ShareReporter.report(sent ? ShareReporter.SUCCESS : ShareReporter.FAILED);
						if (finishWhenDone != null) {
							finishWhenDone.finish();
						}
					}
				});
			}
		}).start();
	}

	static SendMessageToWX.Req buildWechatRequest(PanelDataBean data, byte[] image, boolean toTimeline) {
		String mediaType = data.getMediaType();
		if (TextUtils.isEmpty(mediaType)) {
			// With no media type, content with a URL becomes a link and content without one
			// becomes plain text.
			mediaType = TextUtils.isEmpty(data.getUrl()) ? MediaTypeEnum.TEXT.getMediaType() : MediaTypeEnum.LINK.getMediaType();
		}
		WXMediaMessage msg = new WXMediaMessage();
		// Any type other than TEXT, IMAGE or MINIAPP, LINK included, builds a webpage object.
		MediaTypeEnum type = MediaTypeEnum.getByValue(mediaType);
		if (type == MediaTypeEnum.TEXT) {
			WXTextObject text = new WXTextObject();
			text.text = data.getContent();
			msg.mediaObject = text;
		} else if (type == MediaTypeEnum.IMAGE) {
			WXImageObject imageObject = new WXImageObject();
			// For the IMAGE type a failed download leaves imageData null.
			imageObject.imageData = image;
			msg.mediaObject = imageObject;
		} else if (type == MediaTypeEnum.MINIAPP) {
			WXMiniProgramObject mini = new WXMiniProgramObject();
			mini.webpageUrl = data.getUrl();
			mini.userName = data.getUserName();
			mini.path = data.getPath();
			msg.mediaObject = mini;
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = data.getUrl();
			msg.mediaObject = webpage;
		}
		msg.title = data.getTitle();
		msg.description = data.getContent();
		// The thumbnail is built from the same downloaded bytes for every media type.
		if (image != null) {
			msg.thumbData = thumbnail(image);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction starts with the media type and ends with the current time in
		// milliseconds.
		req.transaction = mediaType + System.currentTimeMillis();
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return req;
	}

	/**
	 * The QQ SDK takes the image URL itself, so nothing is downloaded here. The result comes later
	 * through the IUiListener.
	 */
	private static void shareToQQ(final Activity activity, PanelDataBean data) {
		Bundle params = new Bundle();
		params.putString("title", data.getTitle());
		params.putString("summary", data.getContent());
		params.putString("targetUrl", data.getUrl());
		params.putString("imageUrl", data.getImgUrl());
		Tencent.createInstance(ShareHelper.QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				ShareReporter.report(ShareReporter.SUCCESS);
			}

			@Override
			public void onError(UiError uiError) {
				// A null UiError is reported with a generic failure message.
				ShareReporter.report(ShareReporter.FAILED, uiError == null ? "分享失败" : uiError.errorMessage);
			}

			@Override
			public void onCancel() {
				ShareReporter.report(ShareReporter.CANCEL);
			}
		});
		// The panel is closed right after the share is started, without waiting for the listener.
		activity.finish();
	}

	/**
	 * Returns null for an empty URL or on any exception, such as a timeout after 10 seconds of
	 * connecting or reading. Callers then send without an image or thumbnail.
	 */
	private static byte[] download(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imgUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns null when the bytes do not decode as an image, and msg.thumbData is then left null.
	 */
	private static byte[] thumbnail(byte[] image) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		if (bitmap == null) {
			return null;
		}
		// The image is scaled down but never up: 600x300 gives 0.25 and a 150x75 result, while
		// 100x50 gives min(1, 1.5) = 1 and stays the same size.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// Math.max keeps each side at least 1 px, e.g. 3000x10 at scale 0.05 would round the
		// height to 0.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
