/*
 * Returns the last known position without starting a location request. An interceptor's hooked
 * coordinate is used when both latitude and longitude are non-zero, stamped with the current time.
 * Otherwise the JSON that GdLocationClient stored under "location_result" is parsed. Any exception
 * is printed and yields null, including the IllegalStateException from getInstance before
 * initialization.
 */
package com.eldabex.app.lib.location;

import com.alibaba.fastjson.JSON;
import com.eldabex.app.lib.location.bean.SYLocationCacheBean;
import com.eldabex.app.lib.location.intercepters.SYMapLocationResultInterceptor;
import com.eldabex.app.lib.location.storage.SYLocationStorageKeys;

import unnamed.RoomFactory;

public class SYLocationCacheManager {

    public static SYLocationCacheBean getLocationCache() {
        SYLocationCacheBean bean = null;
        try {
            SYMapLocationResultInterceptor interceptor = SYLocationInitializer.getInstance().getLocationResultInterceptor();
            if (interceptor != null) {
                SYLocation accompanyLatLng = interceptor.getHookLatLng();
                if (accompanyLatLng != null && accompanyLatLng.getLatitude() != 0D && accompanyLatLng.getLongitude() != 0D) {
                    return new SYLocationCacheBean(accompanyLatLng.getLatitude(), accompanyLatLng.getLongitude(), System.currentTimeMillis(), 1);
                }
            }
            String beanJson = RoomFactory.get(SYLocationStorageKeys.class).get("location_result");
            bean = JSON.parseObject(beanJson, SYLocationCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
