/*
 * Extends SYPlace with a reverse geocode's error code, formatted address, province, street, street
 * number and nearby places, all plain fields set from outside.
 */
package com.eldabex.app.lib.poi;

import java.util.ArrayList;

/**
 * A reverse geocode; errorCode 0 is success.
 */
public class SYRegeoCodeResult extends SYPlace {

    private int errorCode;
    private String formatAddress;
    /**
     * Declared here as well because this class extends SYPlace directly, not SYPoiItem, which has
     * its own provinceName.
     */
    private String provinceName;
    private String street;
    private String streetNumber;
    /**
     * Unlike SYPoiResult.pois this list starts as null, so readers must handle null when no places
     * were set.
     */
    private ArrayList<SYPoiItem> pois;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public ArrayList<SYPoiItem> getPois() {
        return pois;
    }

    public void setPois(ArrayList<SYPoiItem> pois) {
        this.pois = pois;
    }
}
