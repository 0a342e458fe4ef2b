/*
 * Converts a latitude/longitude pair between the GCJ-02 and BD-09 coordinate systems, but only
 * when the config center's common module holds the exact string "true" under the conversion key.
 * Otherwise the input comes back unchanged. Both methods read that flag on every call and return a
 * new two-element array ordered latitude, then longitude.
 */
package com.dortefen.huoyun.utils;

import com.eldabex.lib.map.MapUtil;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.constants.ConfigKeys;

public class CoordinateConverter {
    /**
     * 正向转换
     * */
    public static double[] convertCoordinateForward(double latitude, double longitude){
        // Pre-filled with the input, so any exception in the try (including a missing flag) still
        // returns the unconverted point.
        double[] point = {latitude, longitude};
        try {
            String amapToBmap = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigKeys.commonKey, ConfigKeys.amapToBmapKey);
            if (amapToBmap.equals("true")){
                SYMapLatLng latLng = MapUtil.gcj02ToBd09(latitude, longitude);
                point[0] = latLng.getLat();
                point[1] = latLng.getLng();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * 反向转换
     */
    public static double[] convertCoordinateReverse(double latitude, double longitude){
        double[] point = {latitude, longitude};
        try {
            String amapToBmap = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigKeys.commonKey, ConfigKeys.amapToBmapKey);
            if (amapToBmap.equals("true")){
                // Undoes the forward mapping under the same flag, so both directions switch on and
                // off together.
                SYMapLatLng latLng = MapUtil.bd09ToGcj02(latitude, longitude);
                point[0] = latLng.getLat();
                point[1] = latLng.getLng();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }
}
