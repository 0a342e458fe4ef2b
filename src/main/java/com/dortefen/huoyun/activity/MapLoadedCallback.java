/*
 * Once the map has loaded, centres it on the chosen city's coordinates and adds a car marker at
 * that centre.
 */
package com.dortefen.huoyun.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.dortefen.huoyun.R;

/**
 * Once the map is ready it is centred on the chosen city.
 */
class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

	private final NearbyCarsActivity activity;

	MapLoadedCallback(NearbyCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		LatLng center = new LatLng(activity.cityInfo.getLat(), activity.cityInfo.getLng());
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		activity.baiduMap.addOverlay(activity.createMarker(center, R.drawable.carmarker));
	}
}
