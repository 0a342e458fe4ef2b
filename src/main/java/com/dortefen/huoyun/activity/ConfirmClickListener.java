package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * Submits the order once; a second tap while it is being submitted does nothing.
 */
class ConfirmClickListener implements View.OnClickListener {

	private final OrderConfirmActivity activity;

	ConfirmClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.submitting) {
			activity.submitOrder();
		}
	}
}
