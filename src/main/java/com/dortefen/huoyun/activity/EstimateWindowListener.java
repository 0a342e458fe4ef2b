package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * Retry of the estimate page's loading view: asks for the price again with the order's coupon
 * and searches the route again.
 */
class EstimateWindowListener implements View.OnClickListener {

	private final EstimatePriceActivity activity;

	EstimateWindowListener(EstimatePriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestPrice(activity.orderDetails.getCoupons());
		activity.searchDrivingRoute();
	}
}
