/*
 * Holds one sub place as five plain fields filled by SYPoiResult.convert; it does not extend
 * SYPlace, so it has coordinates but no city or district.
 */
package com.eldabex.app.lib.poi;

/**
 * A sub place of a POI (a gate, a building of a campus).
 */
public class SYSubPoiItem {

    private String poiId;
    private String subName;
    private String title;
    /**
     * Coordinates are copied out as doubles, so the item does not keep the library's point object.
     */
    private double latitude;
    private double longitude;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
