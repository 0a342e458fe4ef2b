/*
 * Groups a list of car types with a default type, an md5 string, an offline payment warning and a
 * picture click address, and passes all of them through its accessors unchanged.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

import java.util.ArrayList;

public class CarTypeDataBean {
    private String defaultCarType;
    /**
     * Stored as given; nothing here computes it or checks it against carList.
     */
    private String md5;
    private ArrayList<CarTypeDetailBean> carList;
    private String offlinePayWarnText;
    private String picClickUrl;

    public String getPicClickUrl() {
        return picClickUrl;
    }

    public void setPicClickUrl(String picClickUrl) {
        this.picClickUrl = picClickUrl;
    }

    public String getDefaultCarType() {
        return defaultCarType;
    }

    public void setDefaultCarType(String defaultCarType) {
        this.defaultCarType = defaultCarType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns the list itself, not a copy, and returns null when it was never set.
     */
    public ArrayList<CarTypeDetailBean> getCarList() {
        return carList;
    }

    public void setCarList(ArrayList<CarTypeDetailBean> carList) {
        this.carList = carList;
    }

    public String getOfflinePayWarnText() {
        return offlinePayWarnText;
    }

    public void setOfflinePayWarnText(String offlinePayWarnText) {
        this.offlinePayWarnText = offlinePayWarnText;
    }
}
