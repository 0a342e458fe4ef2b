package com.eldabex.app.protocol.user.domain.bean.map;

import com.eldabex.app.protocol.user.domain.bean.BaseBean;

/**
 * A located position.
 */
public class LocationBean extends BaseBean {
    private double latitude;
    private double longitude;

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
