/*
 * Hands out the shared PoiServiceImpl as a PoiService, resolved the first time getService is
 * called.
 */
package com.dortefen.huoyun.map;

import com.dortefen.huoyun.map.api.service.PoiService;
import com.dortefen.huoyun.map.impl.PoiServiceImpl;

public class PoiSearchProvider {

    public static PoiService getService() {
    	return InstanceHolder.instance;
    }
	
	private static class InstanceHolder {
		private static PoiService instance = PoiServiceImpl.getInstance();
	}
}
