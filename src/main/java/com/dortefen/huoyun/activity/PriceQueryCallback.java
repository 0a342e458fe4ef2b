package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Estimate of the confirm page: fills the fee table and the order's prices, after which the
 * order can be submitted. A failed request is tried again after three seconds; a refusal shows
 * the server's message.
 */
class PriceQueryCallback implements ServiceTask.ServiceTaskListener {

	private final OrderConfirmActivity activity;

	PriceQueryCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		if (activity.isFinishing()) {
			return;
		}
		if (response.isNetworkError()) {
			activity.handler.postDelayed(activity.delayedTask, 3000);
			return;
		}
		if (response.getCode() != 0) {
			ToastUtils.showToast(activity, response.getCodeMsg());
			return;
		}
		try {
			JSONObject data = new JSONObject(response.getDataString());
			// The price of the choose mode, or the whole answer when it has no modes.
			JSONObject price = data.has("choose_mode") ? data.getJSONObject("choose_mode") : data;
			// the estimate's distance comes in metres
			String distance = String.format("%.1f", price.optDouble("distance", 0) / 1000);
			String basePrice = price.optString("basePrice", "0");
			String distancePrice = price.optString("distancePrice", "0");
			String waitPrice = price.optString("waitPrice", "0");
			activity.totalPrice = price.optDouble("totalPrice", 0);
			activity.order.setDistance(distance);
			activity.order.setBasePrice(basePrice);
			activity.order.setDistancePrice(distancePrice);
			activity.order.setWaitPrice(waitPrice);

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list.add(row("预估里程", distance + "km"));
			list.add(row("起步价", "￥" + basePrice));
			list.add(row("超里程费用", "￥" + distancePrice));
			list.add(row("等候费 ", "￥" + waitPrice));
			activity.showFeeList(list);
			activity.txtOrderFee.setText("￥" + price.optString("totalPrice", "0"));
			activity.txtEstimatedFee.setText("￥" + price.optString("totalPrice", "0"));
			activity.priceFetched = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Map<String, Object> row(String title, String value) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("title", title);
		item.put("value", value);
		return item;
	}
}
