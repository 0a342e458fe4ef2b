package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * Leaves the order to the drivers and goes back to the ordering tab for another order.
 */
class ContinueOrderClickListener implements View.OnClickListener {

	private final OrderSendingActivity activity;

	ContinueOrderClickListener(OrderSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoTab(0);
	}
}
