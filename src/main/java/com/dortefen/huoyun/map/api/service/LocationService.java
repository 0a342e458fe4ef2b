/*
 * Declares a location lookup that is started and stopped explicitly and whose fixes go to
 * registered LocationCallback listeners.
 */
package com.dortefen.huoyun.map.api.service;

import com.dortefen.huoyun.callback.LocationCallback;

public interface LocationService {
	
	public void startLocation();
	
	public void addListener(LocationCallback listener);
	
	public void stopLocation();
	
	public void removeListener(LocationCallback listener);
}
