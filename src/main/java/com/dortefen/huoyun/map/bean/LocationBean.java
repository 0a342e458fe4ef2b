/*
 * Holds a device fix in BD-09 coordinates together with the city code, city name, province,
 * district, street and address of that fix. The latitude and longitude live in the parent bean,
 * and this class only adds the place fields as plain getters and setters. parseBD is the way in:
 * it converts the GCJ-02 position of an SYLocation and copies the place fields unchanged.
 */
package com.dortefen.huoyun.map.bean;

import com.eldabex.lib.location.SyCoordinateConversionUtil;
import com.eldabex.app.lib.location.SYLocation;

/**
 * The device's location in BD-09, with the city and address of the fix.
 */
public class LocationBean extends com.eldabex.app.protocol.user.domain.bean.map.LocationBean {
    private String cityCode;
    private String cityName;
    private String province;
    private String district;
    private String street;
    private String address;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * From a GCJ-02 fix, converted to BD-09.
     */
    public static LocationBean parseBD(SYLocation location) {
        LocationBean bean = new LocationBean();
        // gcj02ToBd09 takes longitude first and returns [longitude, latitude], so index 0 goes to
        // setLongitude and index 1 to setLatitude; location must be non-null, since its getters
        // are called directly.
        Double[] bd = SyCoordinateConversionUtil.gcj02ToBd09(location.getLongitude(), location.getLatitude());
        bean.setLongitude(bd[0]);
        bean.setLatitude(bd[1]);
        bean.setCityCode(location.getCityCode());
        bean.setCityName(location.getCityName());
        bean.setProvince(location.getProvince());
        bean.setDistrict(location.getDistrict());
        bean.setStreet(location.getStreet());
        bean.setAddress(location.getAddress());
        return bean;
    }
}
