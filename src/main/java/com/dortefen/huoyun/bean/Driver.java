/*
 * Serializable holder of a driver's name, photo URL, rating, province and plate number, with plain
 * getters and setters and no checks.
 */
package com.dortefen.huoyun.bean;

import java.io.Serializable;

/**
 * The driver of a finished order as the old rating page shows him.
 */
public class Driver implements Serializable {
    private String name;
    private String photoUrl;
    /**
     * A float that starts at 0 when never set, while the text fields start as null.
     */
    private float rating;
    /**
     * Province and plate number are stored as separate fields, and nothing here joins them.
     */
    private String province;
    private String plateNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
