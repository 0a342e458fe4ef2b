package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * Cancels the order that is being sent to drivers.
 */
class CancelOrderClickListener implements View.OnClickListener {

	private final OrderSendingActivity activity;

	CancelOrderClickListener(OrderSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelOrder();
	}
}
