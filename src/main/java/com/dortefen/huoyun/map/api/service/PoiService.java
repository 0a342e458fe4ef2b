/*
 * Declares a keyword search within a city, with results delivered to the GeocodeCallbacks
 * registered on the service.
 */
package com.dortefen.huoyun.map.api.service;

import com.dortefen.huoyun.map.api.callback.GeocodeCallback;

public interface PoiService {

	public void search(String keyword,String city);
	
	public void addCallback(GeocodeCallback callback);
	
	public void removeCallback(GeocodeCallback callback);
	
}
