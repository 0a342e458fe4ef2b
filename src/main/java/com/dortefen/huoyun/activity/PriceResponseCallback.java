package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * Answer of the estimate asked again with a chosen coupon: the order takes the coupon only when
 * the server priced it, so a failed request keeps the previous one.
 */
class PriceResponseCallback implements ServiceTask.ServiceTaskListener {

	private final EstimatePriceActivity activity;
	private final CouponsBean coupon;

	PriceResponseCallback(EstimatePriceActivity activity, CouponsBean coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		ToastUtils.dismissLoading();
		if (!response.isNetworkError() && response.getCode() == 0) {
			activity.orderDetails.setCoupons(coupon);
		}
		EstimatePriceActivity.onPriceResponse(activity, response);
	}
}
