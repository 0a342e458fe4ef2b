package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.R;

/**
 * Cash first: the order is paid in cash and the balance is left alone.
 */
class CashPayClickListener implements View.OnClickListener {

	private final PlaceOrderActivity activity;

	CashPayClickListener(PlaceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cashRadio.setBackgroundResource(R.drawable.radiobuttonselected);
		activity.balanceRadio.setBackgroundResource(R.drawable.radiobutton);
		activity.order.setPayMethod(0);
	}
}
