package com.dortefen.huoyun.activity;

import android.content.Intent;

import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.toolbox.DialogManager;

import org.json.JSONObject;

/**
 * Answer of the order submit: a created order goes on to the sending page in place of the
 * confirm page; any failure shows the failure dialog and allows submitting again.
 */
class CreateOrderCallback implements ServiceTask.ServiceTaskListener {

	private final OrderConfirmActivity activity;

	CreateOrderCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		DialogManager.getInstance().dismiss();
		activity.submitting = false;
		if (response.isNetworkError() || response.getCode() != 0) {
			activity.showCreateOrderError();
			return;
		}
		try {
			JSONObject data = new JSONObject(response.getDataString());
			activity.order.setOrderId(data.optString("orderid"));
			Intent intent = new Intent(activity, OrderSendingActivity.class);
			intent.putExtra("orderid", data.optLong("orderid"));
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			activity.showCreateOrderError();
		}
	}
}
