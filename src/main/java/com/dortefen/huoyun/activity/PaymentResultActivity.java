/*
 * An activity whose setup and click hooks are all empty; its only behaviour is to cancel the
 * request field, if one is set, when the activity stops.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.net.ApiRequest;

public class PaymentResultActivity extends BaseActivity {
	private ApiRequest request;
	private String statusText = "";
	private String errorText = "";

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void onClickListener(View v) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The request is cancelled only when non-null.
		if (null != request) {
			request.cancel(true);
		}
	}

}
