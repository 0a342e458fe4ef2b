/*
 * Shows the shared coupon picker of the place-order activity; its coupons are set by
 * CouponListCallback.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.views.CouponDialog;

/**
 * Opens the coupon picker of the place-order page.
 */
class CouponsClickListener implements View.OnClickListener {

	private final PlaceOrderActivity activity;

	CouponsClickListener(PlaceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CouponDialog.getInstance(activity).show();
	}
}
