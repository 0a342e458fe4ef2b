/*
 * Builds a QQ share request from the ShareInfoBean's QQ title, link, summary and optional image
 * URL, and passes it to the Tencent SDK's shareToQQ. The host must forward onActivityResult here
 * so the SDK can deliver the outcome to the listener given in share. A bitmap handed in through
 * shareBitmap is only stored; the request carries the picture as a URL.
 */
package com.dortefen.huoyun.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.utils.UiUtils;

public class QqShareHandler extends ShareHandler {

	private Tencent tencent;
	private Activity activity;
	private ShareInfoBean shareInfo;
	private Bitmap bitmap;

	public QqShareHandler(Activity activity, ShareInfoBean shareInfo) {
		this.activity = activity;
		this.shareInfo = shareInfo;
		tencent = Tencent
				.createInstance("YOUR_QQ_APP_ID", this.activity.getApplicationContext());
	}

	@Override
	public void prepare(ShareInfoBean shareInfo) {
		this.shareInfo = shareInfo;
	}

	// 不分享图片
	@Override
	public void share() {

		try {
			// check qq installed
			if (!isAppInstalled(activity, "com.tencent.mobileqq")) {
				UiUtils.showToast("当前QQ版本过低！");
				if (shareInfo.getIsFinishActivity()) {
					activity.finish();
				}
				return;
			}
			final Bundle params = new Bundle();
			params.putString("title", shareInfo.getTitleqq());
			params.putString("targetUrl",
					shareInfo.getTargetUrlqq());
			params.putString("summary",
					shareInfo.getContentqq());

			// The imageUrl key is left out entirely when no QQ picture URL is set.
			if(!TextUtils.isEmpty(shareInfo.getPicUrlqq())){
				
				params.putString("imageUrl", shareInfo.getPicUrlqq());
			}
			
			params.putInt("req_type", 1);
			// 附加功能
			params.putInt("cflag", 0);
			params.putString("appName",
					"exampleapp.apk");

			tencent.shareToQQ(activity, params, new IUiListener() {

				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Object response) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("uid", shareInfo.getShareuid());
					ShareInfoBean bean = shareInfo;
					data.putString("shareto", "2");
					msg.setData(data);
				}

				@Override
				public void onError(UiError error) {
					if (shareInfo.getIsFinishActivity()) {
						activity.finish();
					}
				}
			});
			// Rather than finishing at once, the flag is set on ShareMainActivity; an exception
			// during setup takes the same path below.
			if (shareInfo.getIsFinishActivity()) {
				ShareMainActivity.shouldFinish = true;
			}
		} catch (Exception e) {
			if (shareInfo.getIsFinishActivity()) {
				ShareMainActivity.shouldFinish = true;
			}
		}
	}

	private boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = activity.getPackageManager().getPackageInfo(
					packagename, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Logger.info("ShareDialog", "QQpackageinfo NameNotFoundException: " + e.getMessage());
		}
		// Any lookup failure leaves packageinfo null, giving false; a found package still counts
		// only at versionCode 30 or above.
		return packageinfo != null && packageinfo.versionCode >= 30;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Needed so the Tencent SDK can route the QQ result to the IUiListener passed to
		// shareToQQ.
		tencent.onActivityResult(requestCode, responseCode, data);
	}

	@Override
	public void shareBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
