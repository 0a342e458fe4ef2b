/*
 * Mutable holder for one point of interest, with name, address, city, phone, type, category and a
 * longitude/latitude pair. Every field is filled through setters, but only some of them have
 * getters.
 */
package com.eldabex.lib.poi;

public class SyPoiItem {
    private String name;
    private String address;
    private double longitude;
    private double latitude;
    private String city;
    private String tel;
    private String type;
    private String category;

    /**
     * Coordinates read 0.0 until a setter runs, and every String field stays null until set, so
     * readers must handle null.
     */
    public SyPoiItem() {
        this.longitude = 0.0d;
        this.latitude = 0.0d;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
