package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.R;

/**
 * Balance first: the balance pays what it can, the rest is paid in cash.
 */
class BalancePayClickListener implements View.OnClickListener {

	private final PlaceOrderActivity activity;

	BalancePayClickListener(PlaceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.balanceRadio.setBackgroundResource(R.drawable.radiobuttonselected);
		activity.cashRadio.setBackgroundResource(R.drawable.radiobutton);
		activity.order.setPayMethod(1);
	}
}
