/*
 * Plain holder for a reverse-geocode answer: status, administrative names, street, formatted
 * address, the queried coordinates and nearby places. PoiSearchTask fills it in. Status is 0 when
 * conversion finished and -1 when the search failed or a field could not be read; in that case the
 * other fields may be partly filled or empty.
 */
package com.eldabex.lib.poi;

import java.util.List;

public class AddressResult {
    /**
     * 0 means every field was copied and -1 means failure. A new instance starts at 0, so a
     * failure must set -1 explicitly.
     */
    private int status;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String country;
    private String formattedAddress;
    private String township;
    private double longitude;
    private double latitude;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }


    public void setTownship(String township) {
        this.township = township;
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    /**
     * Nearby places, already filtered and converted by PoiSearchTask.convertPoiItems; null until
     * set.
     */
    private List<SyPoiItem> pois;

    public List<SyPoiItem> getPois() {
        return pois;
    }

    public void setPois(List<SyPoiItem> pois) {
        this.pois = pois;
    }
}
