/*
 * Mutable holder for one cached location: a latitude and longitude pair, the time it was taken and
 * an integer type code, filled either through the full constructor or through the no-argument
 * constructor followed by setters.
 */
package com.eldabex.app.lib.location.bean;

public class SYLocationCacheBean {

    private double lat;
    private double lng;
    private long locationTime;
    private int geoType;

    public SYLocationCacheBean(double lat, double lng, long locationTime, int geoType) {
        this.lat = lat;
        this.lng = lng;
        this.locationTime = locationTime;
        this.geoType = geoType;
    }

    /**
     * Leaves every field at zero until the setters fill it in.
     */
    public SYLocationCacheBean() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public int getGeoType() {
        return geoType;
    }

    public void setGeoType(int geoType) {
        this.geoType = geoType;
    }

}
