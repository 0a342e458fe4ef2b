/*
 * Receives lookup results or errors; the boolean carries the regeocode flag of the request that
 * finished.
 */
package com.dortefen.huoyun.map.api.callback;

import com.dortefen.huoyun.map.bean.PoiInfoBean;

import java.util.List;

public interface GeocodeCallback {

	public void onGeocodeSuccess(boolean regeocode ,List<PoiInfoBean> poiInfoList);
	
	public void onGeocodeError(boolean regeocode ,int errorCode);
}
