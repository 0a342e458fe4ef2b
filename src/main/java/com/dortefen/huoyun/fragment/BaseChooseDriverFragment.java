/*
 * Base for the driver-choosing tabs: the selection methods are empty defaults for subclasses to
 * override. openDriverDetails logs an analytics event and then opens the driver details screen.
 */
package com.dortefen.huoyun.fragment;

import android.content.Intent;

import com.dortefen.huoyun.activity.DriverDetailsActivity;
import com.dortefen.huoyun.helper.ChooseDriverHelper;
import com.dortefen.huoyun.model.Driver;
import com.dortefen.huoyun.constants.AnalyticsHelper;

public abstract class BaseChooseDriverFragment extends BaseFragment {

	protected ChooseDriverHelper driverHelper;

	public void selectChild(int i, int j) {

	}

	public Driver getSelectedDriver() {
		return null;
	}

	public void clearSelection() {

	}

	public void refresh() {

	}

	protected void openDriverDetails(Driver driver, String mOrderId,
			int groupPosition, int childPosition) {
		AnalyticsHelper.onEvent(context, "UMENG_DRIVERINFO_SHOW_ORNOT");
		// The extras carry the driver, the order id and both list positions under fixed keys that
		// the details screen reads.
		Intent intent = new Intent(context, DriverDetailsActivity.class);
		intent.putExtra("driver", driver);
		intent.putExtra("orderid", mOrderId);
		intent.putExtra("groupPosition", groupPosition);
		intent.putExtra("childPosition", childPosition);
		startActivity(intent);
	}
}
