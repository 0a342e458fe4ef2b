/*
 * Fills the place-order coupons from the server. On a network or server error a failure toast is
 * shown and the old list is kept. Otherwise each item's discountid and typename become a Coupon,
 * and the list is stored on the activity and given to the picker.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.Coupon;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.CouponDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's coupons (api/guest/couponslist) fill the coupon picker; with none the page says so.
 */
class CouponListCallback implements ServiceTask.ServiceTaskListener {

	private final PlaceOrderActivity activity;

	CouponListCallback(PlaceOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		// A reply that arrives while the page is finishing is dropped.
		if (activity.isFinishing()) {
			return;
		}
		if (response.isNetworkError() || response.getCode() != 0) {
			ToastUtils.showToast(activity, activity.getString(R.string.net_work_fail));
			return;
		}
		ArrayList<Coupon> list = new ArrayList<Coupon>();
		try {
			JSONArray array = new JSONArray(response.getDataString());
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new Coupon(item.optString("discountid"), item.optString("typename")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.coupons = list;
		CouponDialog.getInstance(activity).setCoupons(list);
		// An empty list clears any selected coupon.
		if (list.isEmpty()) {
			activity.onCouponSelected(null);
		}
	}
}
