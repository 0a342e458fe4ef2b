/*
 * Offers sharing of a JSON share payload to two targets, as a bottom dialog hosted in a
 * DialogFragment. newInstance stores the payload and an optional activity id in the arguments.
 * onAttach keeps the activity as the context that onCreateDialog and onStart use. onCreateDialog
 * picks the icon images by whether one app package is installed, hides rows whose keys are missing
 * under "data", and has each icon start ShareMainActivity with its target name and then close.
 * onStart then sizes the window to full width and 120dp high.
 */
package com.dortefen.huoyun.proviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.share.ShareMainActivity;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePopupDialog extends DialogFragment {

	private Context context;
	private LinearLayout friendLayout;
	private LinearLayout circleLayout;
	// 分割线
	private View spacingView;
	private ImageView weixinImage;
	private ImageView circleImage;
	private UserHelper userHelper;

	/**
	 * Use a factory rather than the constructor, because onCreateDialog reads its inputs from the
	 * arguments set here.
	 */
	public static SharePopupDialog newInstance(String shareContent) {
		SharePopupDialog sharePopupDialog = new SharePopupDialog();
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		sharePopupDialog.setArguments(bundle);
		return sharePopupDialog;
	}

	public static SharePopupDialog newInstance(String shareContent, String activityId) {
		SharePopupDialog sharePopupDialog = new SharePopupDialog();
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		// This key string must match the one read in onCreateDialog exactly, or the activity id
		// comes back null.
		bundle.putString("acctivityID", activityId);
		sharePopupDialog.setArguments(bundle);
		return sharePopupDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Assumes the fragment came from newInstance, since the arguments are read without a null
		// check.
		final String shareContent = getArguments().getString("shareContent");
		final String activityId=getArguments().getString("acctivityID");
		// context is the activity stored in onAttach, which the fragment lifecycle runs before
		// this method.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_sharepopupdialog, null);
		weixinImage = (ImageView) layout.findViewById(R.id.img_weixin);
		circleImage = (ImageView) layout.findViewById(R.id.img_pengyouquan);
		friendLayout = (LinearLayout) layout.findViewById(R.id.lineLay_friend);
		circleLayout = (LinearLayout) layout.findViewById(R.id.lineLay_pengyouquan);
		spacingView = layout.findViewById(R.id.v_spacing);
		userHelper = UserHelper.newInstance();

			// The install check runs once, when the dialog is created, and both click handlers
			// capture its result.
			final boolean isWeixinInstalled= ToastUtils.isAppInstalled(context, "com.tencent.mm");
			if(isWeixinInstalled){
				weixinImage.setImageResource(R.drawable.install_weixin);
				circleImage.setImageResource(R.drawable.install_pengyouquan);
			}else{
				weixinImage.setImageResource(R.drawable.uninstall_weixin);
				circleImage.setImageResource(R.drawable.uninstall_pengyouquan);
			}

			// 根据接口返回数据决定是否显示
			try {
				// Example: "data" holding only "weixin" hides the circle row and the separator.
				// Without "data" both rows stay visible, and payload text that is not valid JSON
				// only logs a stack trace and also leaves both visible.
				JSONObject js = new JSONObject(shareContent);
				JSONObject dataObj = js.optJSONObject("data");
				if (dataObj != null) {
					if (!dataObj.has("weixin")) {
						friendLayout.setVisibility(View.GONE);
						// The separator is hidden as soon as either row goes, since it only makes
						// sense between two rows.
						spacingView.setVisibility(View.GONE);
					}
					if (!dataObj.has("friends")) {
						circleLayout.setVisibility(View.GONE);
						spacingView.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			weixinImage.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if(isWeixinInstalled){
						// The analytics event is sent only when an activity id was given and is
						// not empty.
						if (activityId != null && !"".equals(activityId)) {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("活动ID:", activityId);
							AnalyticsHelper.onEventWithMap(context, "UMENG_ACTIVITY_WEIXIN_SHARE",hashMap);
						}
						// The whole payload is forwarded, tagged with this icon's target name.
						ShareMainActivity.start(context, shareContent, "WEIXIN");
						// Dismissing while allowing state loss closes the dialog even if the
						// activity's state has already been saved.
						dismissAllowingStateLoss();
					}else{
						// When the package is missing, only a toast shows and the dialog stays
						// open.
						ToastUtils.showToast("您尚未安装微信!");
					}
				}
			});

			circleImage.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if(isWeixinInstalled){
						if (activityId != null && !"".equals(activityId)) {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("活动ID:", activityId);
							AnalyticsHelper.onEventWithMap(context, "UMENG_ACTIVITY_PENGYOUQUAN_SHARE",hashMap);
						}
						// Same flow as the other icon, with its own event name and target name.
						ShareMainActivity.start(context, shareContent, "FRIENDS");
						dismissAllowingStateLoss();
					}else{
						ToastUtils.showToast("您尚未安装微信!");
					}
				}
			});

		// The fragment's own dialog is replaced by one using the app style and bottom gravity.
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// There may be no dialog to size, so return early in that case.
		if (getDialog() == null)
			return;

		int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		// 120dp is converted to pixels, and the window size is applied here, once the fragment has
		// started.
		int dialogHeight = ToastUtils.dpToPx(context, 120.0F);
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * Adds the fragment in its own transaction committed with commitAllowingStateLoss. Plain
	 * show() would throw IllegalStateException if called after the activity saved its state.
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}



}
