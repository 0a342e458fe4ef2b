/*
 * Plain data holder for a location fix. It adds error status, address parts, motion values,
 * satellite count and a timestamp to the place fields inherited from SYPlace. Each field has a
 * getter and setter that store and return the value unchanged.
 */
package com.eldabex.app.lib.location;

import com.eldabex.app.lib.poi.SYPlace;

/**
 * A location fix as the clients deliver it; errorCode 0 means a good fix.
 */
public class SYLocation extends SYPlace {

    /**
     * Zero by default, so a new object reads as a good fix until setErrorCode is called.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * Full and short address are stored separately; neither is derived from the other.
     */
    private String address;
    private String shortAddress;
    private String countryName;
    private String province;
    private String street;
    private String streetNumber;
    private String locationDetail;
    /**
     * Numeric fields default to 0 when never set, which looks the same as a real zero reading.
     */
    private float direction;
    private float radius;
    private float speed;
    private int satelliteNumber;
    private long timestamp;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
