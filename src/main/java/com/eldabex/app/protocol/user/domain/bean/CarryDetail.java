/*
 * Serializable holder for a city id, a transport category and a floor string. It does not extend
 * BaseBean. The numeric fields default to 0 and floor is null until it is set.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

public class CarryDetail implements Serializable{

    private long cityId;
    private int transportCate;
    private String floor;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public int getTransportCate() {
        return transportCate;
    }

    public void setTransportCate(int transportCate) {
        this.transportCate = transportCate;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

}
