/*
 * Generic web view screen whose page description is a WebBundleBean passed in the intent under
 * "webkey". When the intent also carries "activeID", the screen fetches share content for that id
 * off the main thread. If the response succeeds and sharing is enabled, the right title button
 * becomes a share button and the share payload is stored. Pressing that button logs an analytics
 * event and opens a share dialog with the stored payload and the id.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.proviews.SharePopupDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用webview Activity
 * 
 * 获取url信息时通过key获取
 * 
 * @see WebBundleBean
 * 
 */
public class WebActivity extends BaseWebViewActivity {
	/**
	 * Stays null until the share request succeeds, so a share click before then passes null to the
	 * dialog.
	 */
	private String shareJson;
	/**
	 * Stays empty when the intent has no "activeID" extra, and that empty id is what the click
	 * logs and passes on.
	 */
	String activeId="";

	@Override
	public com.dortefen.huoyun.web.WebBundleBean openOrderList() {
		return (com.dortefen.huoyun.web.WebBundleBean) getIntent().getSerializableExtra("webkey");
	}

	@Override
	protected void onViewReady() {
		// The base setup runs first, so webBundle and rightButton are in place before the request
		// starts.
		super.onViewReady();
		Intent intent = getIntent();
		if (intent.hasExtra("activeID")) {
			activeId= intent.getStringExtra("activeID");
			openOrderDetail(activeId);
		}
	}

	@Override
	protected void onClickListener(View v) {
		super.onClickListener(v);
		switch (v.getId()) {
			case R.id.right_btn: {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("活动ID:", activeId);
				AnalyticsHelper.onEventWithMap(WebActivity.this, "UMENG_ACTIVITY_SHARE", map);
				SharePopupDialog.newInstance(shareJson,activeId).show(getSupportFragmentManager(), "webactivity_shareactivity");
			}
				break;
			default:
				break;
		}
	}

	private void openOrderDetail(String id) {
		// An empty id sends no request at all.
		if (!TextUtils.isEmpty(id)) {
			ApiRetrofit.getInstance().create(HomeApi.class).getShareContent(id)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer() {
						@Override
						public void accept(Object o) throws Exception {
							handleShareInfo((String) o);
						}
						public void handleShareInfo(String str) throws Exception {
							CommonBean root = RequestHelper.parseResponse(str);
							// Only a non-null response with code 0 is used; any other response
							// leaves the title and the share payload unchanged.
							if(!root.isNull() && root.getCode()== 0) {
								try {
									JSONObject jsonObject=(JSONObject)root.getData().nextValue();
									// 是否展示分享按钮
									if(jsonObject.optInt("share_flag")==1) {
										if(webBundle!=null){
											webBundle.setSubTitle("");
											webBundle.setShowSubTitle(true);
											ToastUtils.setButtonDrawable(rightButton, R.drawable.share_ic, 0);
										}
									}
									// The same share_detail JSON text is inserted under both keys:
									// for share_detail {"t":"x"} the result is
									// {"data":{"weixin":{"t":"x"},"friends":{"t":"x"}}}.
									shareJson="{\"data\":{\"weixin\":"+jsonObject.optString("share_detail")+",\"friends\":"+jsonObject.optString("share_detail")+"}}";
									// Redraws the title so the new subtitle setting and button
									// drawable take effect.
									updateTitle();
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
						}
					}, new Consumer() {
						@Override
						public void accept(Object o) throws Exception {
							handleShareError((Throwable) o);
						}
						public void handleShareError(Throwable throwable) throws Exception {

						}

					});
		}
	}

}
