/*
 * Hands out one shared LocationServiceImpl, which the holder class builds the first time
 * getService is called.
 */
package com.dortefen.huoyun.map;

import com.dortefen.huoyun.map.api.service.LocationService;
import com.dortefen.huoyun.map.impl.LocationServiceImpl;

public class LocationProvider {
	public static LocationService getService() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static LocationService instance = new LocationServiceImpl();
	}
}
