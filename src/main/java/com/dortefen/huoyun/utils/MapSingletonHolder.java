/*
 * Hands out one shared GeocodeService, obtained lazily from GeocodeServiceImpl.getInstance()
 * through a nested holder class the first time getInstance is called.
 */
package com.dortefen.huoyun.utils;

import com.dortefen.huoyun.map.api.service.GeocodeService;
import com.dortefen.huoyun.map.impl.GeocodeServiceImpl;

public class MapSingletonHolder {
    public static GeocodeService getInstance() {
        return MapInstanceHolder.instance;
    }

    /**
     * 辅助类
     */
    private static class MapInstanceHolder {
        private static GeocodeService instance = GeocodeServiceImpl.getInstance();
    }
}
