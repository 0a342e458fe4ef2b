/*
 * Converts between the map model LatLng and the search-service LatLonPoint by copying latitude and
 * longitude; a null argument throws NullPointerException.
 */
package com.eldabex.lib.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * AMap LatLng ↔ 高德 LatLonPoint 转换
 */
public class CoordinateUtil {

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

}
