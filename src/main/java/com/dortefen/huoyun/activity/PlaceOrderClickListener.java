package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirms the page: the order, with the payment chosen, and the id of the chosen coupon ("0"
 * for none) go back to the page that opened it.
 */
class PlaceOrderClickListener implements View.OnClickListener {

	private final PlaceOrderActivity activity;

	PlaceOrderClickListener(PlaceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("order", activity.order);
		data.putExtra("couponid", activity.selectedCouponId);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
