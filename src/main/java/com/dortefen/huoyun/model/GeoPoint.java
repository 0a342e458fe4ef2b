package com.dortefen.huoyun.model;

import com.dortefen.huoyun.map.bean.LatLngPoints;

import java.io.Serializable;

/**
 * A map position of the older order pages (driver, start or end point).
 */
public class GeoPoint implements Serializable {

    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Null when there is no point to take the position from.
     */
    public static GeoPoint of(LatLngPoints point) {
        return point == null ? null : new GeoPoint(point.latitude, point.longitude);
    }

    public LatLngPoints toLatLngPoints() {
        return new LatLngPoints(latitude, longitude);
    }
}
