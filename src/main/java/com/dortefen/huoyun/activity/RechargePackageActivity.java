/*
 * A deprecated screen listing the recharge packages for the current city. initView creates the
 * adapter, a PayHelper and the static instance reference, and initListener registers this activity
 * as PayHelper's data listener. initData loads the city and user, then requests the list unless
 * the city is null. onServiceDataReceived parses the response into RechargeBean items and fills
 * introductions, agreement, chargeNotice and the hint. The agreement and chargeNotice fields are
 * package-visible and are passed to RechargePackageItemClickListener's activity.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.RechargePackageAdapter;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.bean.RechargeBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.PayHelper;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.LinearListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RechargePackageActivity extends BaseActivity implements BaseHelper.IServiceDataReceived {

	/**
	 * Set in initView; onDestroy clears it only if it still points to this activity, so a newer
	 * screen's reference survives.
	 */
	public static RechargePackageActivity instance = null;

	private LinearListView rechargeList;
	private TextView docText;
	private CityBean cityBean;
	RechargePackageAdapter rechargeAdapter;
	private PayHelper payHelper;
	private User user;
	private String introductions = "";
	String agreement = "";
	String chargeNotice = "";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_rechargepackage);
		instance = this;
		docText = (TextView) findViewById(R.id.txt_rechargedoc);
		rechargeList = (LinearListView) findViewById(R.id.list_recharge);

		rechargeAdapter = new RechargePackageAdapter(this);
		rechargeList.setAdapter(rechargeAdapter);

		payHelper = new PayHelper();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		cityBean = CityHelper.newInstance().getCityBean(this);
		user = userManager.selectUser();
		// With no city, the doc text is hidden and no request is made, leaving the list empty.
		if (cityBean == null) {
			docText.setVisibility(View.GONE);
			return;
		}

		//拉取数据
		requestPackageList();
	}

	/**
	 * 请求套餐列表
	 */
	private void requestPackageList() {
		// The request needs both the city id and the user's phone, so user must be non-null here.
		payHelper.getPayPackageList(this, cityBean.getMCityId().toString(), user.getPhone());
	}

	@Override
	protected void initListener() {
		payHelper.setServiceDataListener(this);

		rechargeList.setOnItemClickListener(new RechargePackageItemClickListener(this));
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.right_btn:
				// 充值说明
				if (!TextUtils.isEmpty(introductions)) {
					Bundle bundle = new Bundle();
					WebBundleBean loginPrompt = new WebBundleBean("会员说明", introductions);
					bundle.putSerializable("webkey", loginPrompt);
					Intent intent = new Intent(RechargePackageActivity.this, WebActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	protected void initTitle() {
		rightView.setText(getString(R.string.accountdetail_right));
		rightView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.memberplan));
	}

	@Override
	public void onServiceDataReceived(CommonBean data) {
		ServiceResponse serviceResponse = (ServiceResponse) data;

		// A network error shows a toast; a non-zero code is dropped without any message.
		if (serviceResponse.isNetworkError()) {
			ToastUtils.showToast(RechargePackageActivity.this, getString(R.string.net_work_fail));
		} else {
			if (serviceResponse.getCode() == 0) {
				try {
					JSONObject json = (JSONObject) serviceResponse.getJsonTokener().nextValue();
					// A missing "paypackage" key throws here, before any field is assigned.
					final JSONArray jsonArray = json.getJSONArray("paypackage");

					// 赋值全局变量
					introductions = JsonHelper.optString(json, "introductions", "");
					agreement = JsonHelper.optString(json, "agreement", "");
					// This default notice applies only when the response has no "chargenotice"
					// key.
					chargeNotice = JsonHelper.optString(json, "chargenotice", "您即将充值北京的套餐，赠送的优惠券仅北京可用");

					// 把数据存入它应该到的地方
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						RechargeBean rechargePackageBean = new RechargeBean(jsonObject);
						rechargeAdapter.add(rechargePackageBean);
					}

					// 通知适配器刷新
					rechargeAdapter.notifyDataSetChanged();

					docText.setText(JsonHelper.optString(json, "hint", ""));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
