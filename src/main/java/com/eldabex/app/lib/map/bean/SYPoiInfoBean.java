/*
 * Serializable holder pairing a SYMapLatLng coordinate with an address string. The no-argument
 * constructor leaves both null, the two-argument constructor sets both, and setters can replace
 * either later.
 */
package com.eldabex.app.lib.map.bean;

import com.eldabex.lib.map.bean.SYMapLatLng;

import java.io.Serializable;

public class SYPoiInfoBean implements Serializable {
    /**
     * 经纬度信息
     */
    private SYMapLatLng syMapLatLng;
    /**
     * 地址信息
     */
    private String address;


    public SYPoiInfoBean() {
    }

    public SYPoiInfoBean(SYMapLatLng syMapLatLng, String address) {
        this.syMapLatLng = syMapLatLng;
        this.address = address;
    }

    public SYMapLatLng getSyMapLatLng() {
        return syMapLatLng;
    }

    public void setSyMapLatLng(SYMapLatLng syMapLatLng) {
        this.syMapLatLng = syMapLatLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
