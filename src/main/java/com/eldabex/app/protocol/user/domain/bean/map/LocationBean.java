package com.eldabex.app.protocol.user.domain.bean.map;

import com.eldabex.app.protocol.user.domain.bean.BaseBean;

/**
 * A located position.
 */
public class LocationBean extends BaseBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
