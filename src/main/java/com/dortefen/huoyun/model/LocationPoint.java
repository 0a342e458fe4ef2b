/*
 * Holds one latitude/longitude pair that cannot change after construction;
 * InprogressOrder.getLocations lists these start first, then each destination.
 */
package com.dortefen.huoyun.model;

import java.io.Serializable;

/**
 * One point of an order's route.
 */
public class LocationPoint implements Serializable {

    private double latitude;
    private double longitude;

    public LocationPoint(double latitude, double longitude) {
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
