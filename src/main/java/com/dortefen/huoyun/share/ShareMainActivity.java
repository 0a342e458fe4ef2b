/*
 * Screen that hosts one share action. For "DUANXIN", start sends the data.sms.desc text of the
 * JSON straight to SMS; for other keys it launches this activity with the raw JSON and the channel
 * key as extras. onViewReady parses the JSON and finishes on bad data, shows the channel dialog
 * when no channel is given, shares directly for a specific channel, and finishes for "ALL". New
 * intents, activity results and SDK share responses are forwarded to the ShareMainDialog, and the
 * screen closes on its second onResume or when shouldFinish is set.
 */
package com.dortefen.huoyun.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.response.ShareInfoResponseParser;
import com.dortefen.huoyun.utils.ToastUtils;

import org.json.JSONObject;

public class ShareMainActivity extends BaseActivity implements
		IWeiboHandler.Response {
	/**
	 * 为true时，在onResume中关闭本页面
	 */
	public static boolean shouldFinish = false;
	/**
	 * 参数key
	 */
	public static String shareInfoKey = "shareInfor";
	/**
	 * 参数key
	 */
	public static String shareToKey = "";
	/**
	 * 分享平台
	 */
	private ShareMainDialog shareDelegate;
	/**
	 * 分享信息数据
	 */
	private ShareInfoBean shareInfo;

	/**
	 * onResume执行次数
	 */
	private int resumeCount;

	@Override
	protected void onViewReady() {

		shouldFinish = false;
		// The count restarts so that the first onResume after creation keeps the screen open and
		// the next resume closes it.
		resumeCount = 0;
		String infoJson = getIntent().getStringExtra(shareInfoKey);
		if (StringUtils.isEmptyOrNull(infoJson)) {
			finish();
			return;
		}
		String Shareto = getIntent().getStringExtra(shareToKey);

		ShareInfoResponseParser parser = new ShareInfoResponseParser();

		try {
			shareInfo = parser.parseShareInfo(infoJson);
			// If parsing throws, or returns null and this call then fails, shareInfo stays null
			// and the branch below shows the failure toast.
			shareInfo.setIsFinishActivity(true);
			shareInfo.setShareto(Shareto);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (shareInfo == null) {
			ToastUtils.showShortToast("分享失败，分享的信息有误");
			finish();
		} else if (TextUtils.isEmpty(shareInfo.getShareto())) {

			// No channel was given, so the user picks one from the dialog.
			openOrderList();

		} else if (!TextUtils.isEmpty(shareInfo.getShareto())
				&& !"ALL".equals(shareInfo.getShareto())) {

			// A specific channel shares straight away without the dialog; "ALL" falls through to
			// finish.
			if (shareDelegate == null) {
				shareDelegate = new ShareMainDialog(ShareMainActivity.this);
			}
			shareDelegate.share(shareInfo);
		} else {
			finish();
		}
	}

	private void openOrderList() {
		if (shareDelegate == null) {
			shareDelegate = new ShareMainDialog(ShareMainActivity.this);
		}
		// The dialog is shown only when it is not already showing, so a repeat call does not stack
		// a second one.
		if (!shareDelegate.isDialogShowing()) {
			shareDelegate.showDialog(shareInfo);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumeCount++;
		// On the first resume the count is 1 and the screen stays unless shouldFinish is set; on
		// the second it is 2, which is greater than 1, so it finishes. Clearing the flag stops it
		// from closing the next instance.
		if (shouldFinish || resumeCount > 1) {
			shouldFinish = false;
			finish();
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (shareDelegate != null) {
			shareDelegate.onShareResponse(baseResp, shareInfo);
		}

	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);

		if (shareDelegate != null) {
			shareDelegate.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (shareDelegate != null) {
			shareDelegate.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareDelegate != null) {
			// Releases the dialog's cached share data when the screen goes away.
			shareDelegate.clearShareCache();
		}
	}

	/**
	 * "DUANXIN" never opens this activity and only sends the text extracted by openOrderDetail.
	 * Every other key, null included, opens it.
	 */
	public static void start(Context context, String sharInfo, String shareTo) {

		if ("DUANXIN".equals(shareTo)) {
			ToastUtils.sendSms(context, openOrderDetail(sharInfo));

		} else {
			Intent shareIntent = new Intent(context, ShareMainActivity.class);
			shareIntent.putExtra(ShareMainActivity.shareInfoKey, sharInfo);
			shareIntent.putExtra(ShareMainActivity.shareToKey, shareTo);
			context.startActivity(shareIntent);
		}
	}

	/**
	 * Reads data.sms.desc from the JSON. Empty text, unparsable JSON or a missing key gives "".
	 * For example, {"data":{"sms":{"desc":"hi"}}} gives "hi".
	 */
	private static String openOrderDetail(String orderInfo) {

		String string;
		if (TextUtils.isEmpty(orderInfo)) {
			string = "";
		} else {
			try {
				JSONObject musicObject = new JSONObject(orderInfo)
						.getJSONObject("data");
				string = musicObject.getJSONObject("sms").getString("desc");
			} catch (Exception e) {
				string = "";
				e.printStackTrace();
			}
		}
		return string;
	}
}
