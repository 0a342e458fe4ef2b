package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * "Order again" of the failure dialog submits the order once more.
 */
class ErrorDialogClickListener implements DialogUtils.PositiveListener {

	private final OrderConfirmActivity activity;

	ErrorDialogClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveButtonClicked(String value) {
		activity.submitOrder();
	}
}
