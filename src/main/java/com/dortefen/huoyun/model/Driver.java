/*
 * Wraps a DriverBean so the older pages can read it through their own getter names, such as
 * getPhone for the mobile and getRating for the score. InprogressOrder.getDriver converts a plain
 * DriverBean into this type once and stores it back, so later calls get the same object.
 */
package com.dortefen.huoyun.model;

import com.dortefen.huoyun.bean.DriverBean;

/**
 * The driver of an order as the older pages read him: the fields of DriverBean under their older
 * names.
 */
public class Driver extends DriverBean {

    public Driver() {
        super();
    }

    /**
     * Copies each listed field of the bean into a new object rather than sharing it; a null bean
     * yields a driver with only the parent's defaults.
     */
    public Driver(DriverBean bean) {
        super();
        if (bean != null) {
            setSid(bean.getSid());
            setName(bean.getName());
            setPhoto(bean.getPhoto());
            setMobile(bean.getMobile());
            setLpnum(bean.getLpnum());
            setBirthplace(bean.getBirthplace());
            setScore(bean.getScore());
            setService_time(bean.getService_time());
            setServiceme_time(bean.getServiceme_time());
            setDistance(bean.getDistance());
            setCarName(bean.getCarName());
            setLatLng(bean.getLatLng());
            setShouldCallDriver(bean.isShouldCallDriver());
            setNewDriverScore(bean.getNewDriverScore());
        }
    }

    public String getDriverId() {
        return getSid();
    }

    public String getPhotoUrl() {
        return getPhoto();
    }

    public float getRating() {
        return getScore();
    }

    public String getProvince() {
        return getBirthplace();
    }

    public String getPlateNumber() {
        return getLpnum();
    }

    /**
     * Plate number and car number are the same lpnum value.
     */
    public String getCarNumber() {
        return getLpnum();
    }

    public String getPhone() {
        return getMobile();
    }

    public String getFormattedServiceTime() {
        return getFormatedServiceTime();
    }

    public String getServiceTime() {
        return getFormatedServiceTime();
    }

    /**
     * A driver has taken the order once he has an id.
     */
    public boolean isAssigned() {
        return hasValidDriver();
    }

    public boolean canCall() {
        return isShouldCallDriver();
    }

    /**
     * Null when the bean holds no LatLngPoints, since GeoPoint.of returns null for it.
     */
    public GeoPoint getLocation() {
        return GeoPoint.of(getLatLng());
    }
}
