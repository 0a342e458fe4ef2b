/*
 * Holds a car type list and a floor list together. Both are stored and returned as given: each is
 * null if never set, and edits to a returned list change this object's list.
 */
package com.eldabex.app.protocol.user.domain.bean.move;

import com.dortefen.huoyun.bean.CarTypeBean;

import java.util.ArrayList;

public class CarTypeDataBean {
    private ArrayList<CarTypeBean> carTypeList;
    private ArrayList<FloorBean> floorList;

    public ArrayList<CarTypeBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(ArrayList<CarTypeBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public ArrayList<FloorBean> getFloorList() {
        return floorList;
    }

    public void setFloorList(ArrayList<FloorBean> floorList) {
        this.floorList = floorList;
    }
}
