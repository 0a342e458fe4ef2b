/*
 * Holds a coordinate pair as two doubles, latitude and longitude, which are both 0.0 until set.
 */
package com.dortefen.financial.borrow.bean;

public class LocationInfo {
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
