package com.dortefen.huoyun.activity;

import android.widget.RadioGroup;

/**
 * The tab bar of the sending page leads to the tab of the home page at the same place.
 */
class OrderSendingTabListener implements RadioGroup.OnCheckedChangeListener {

	private final OrderSendingActivity activity;

	OrderSendingTabListener(OrderSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index >= 0) {
			activity.gotoTab(index);
		}
	}
}
