package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;

import org.json.JSONObject;

/**
 * Answer of the status check: once a driver has taken the order (state above 0 and not
 * cancelled) the order's detail page takes the place of the sending page.
 */
class OrderStatusCallback implements ServiceTask.ServiceTaskListener {

	private final OrderSendingActivity activity;

	OrderStatusCallback(OrderSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		if (activity.destroyed || response.isNetworkError() || response.getCode() != 0) {
			return;
		}
		try {
			int state = new JSONObject(response.getDataString()).optInt("orderstate", 0);
			if (state > 0 && state != 7) {
				activity.startActivity(OrderDetailActivity.createIntent(activity, String.valueOf(activity.orderId)));
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
