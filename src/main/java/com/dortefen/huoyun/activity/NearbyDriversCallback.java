/*
 * Plots nearby drivers. A network error shows the generic failure toast and a non-zero code shows
 * the server's message. Otherwise each array entry's lat and lng become a car marker on the map.
 */
package com.dortefen.huoyun.activity;

import com.baidu.mapapi.model.LatLng;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts a car on the map for every empty driver the server lists around the city.
 */
class NearbyDriversCallback implements ServiceTask.ServiceTaskListener {

	private final NearbyCarsActivity activity;

	NearbyDriversCallback(NearbyCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		if (response.isNetworkError()) {
			ToastUtils.showToast(activity.getString(R.string.net_work_fail));
			return;
		}
		if (response.getCode() != 0) {
			ToastUtils.showToast(response.getCodeMsg());
			return;
		}
		try {
			JSONArray drivers = new JSONArray(response.getDataString());
			for (int i = 0; i < drivers.length(); i++) {
				JSONObject driver = drivers.getJSONObject(i);
				LatLng point = new LatLng(driver.optDouble("lat"), driver.optDouble("lng"));
				// Markers are only added here; earlier markers are not cleared.
				activity.baiduMap.addOverlay(activity.createMarker(point, R.drawable.driver_car));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
