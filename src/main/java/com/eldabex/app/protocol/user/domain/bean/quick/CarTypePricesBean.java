/*
 * Collects the price quotes for each car type together with values shared by the whole response: a
 * coupon activity, a trace id, driver and order options and a weather id. The list and the coupon
 * activity are created on first read when null, so their getters never return null. Every other
 * field is stored and returned unchanged.
 */
package com.eldabex.app.protocol.user.domain.bean.quick;

import com.eldabex.app.protocol.user.domain.bean.business.CouponBean;

import java.util.ArrayList;

public class CarTypePricesBean {
    private ArrayList<CarTypePriceBean> priceList;
    private CouponBean couponActivity;
    private String traceLogId;
    /**
     * favoriteDriverVisibilityFlag and assignSwitch are ints that read as 0 when never set.
     */
    private int favoriteDriverVisibilityFlag;
    private String noFavoriteDriver;
    private String noLoggedCouponsRemind;
    private String makeOrderProtocolUrl;
    private int assignSwitch;
    private String weatherId;

    public ArrayList<CarTypePriceBean> getPriceList() {
        // Creates and stores an empty list on first read. Example: on a fresh bean,
        // getPriceList().add(p) followed by getPriceList().size() gives 1, because both calls see
        // the same list.
        if (priceList == null) {
            priceList = new ArrayList<>();
        }
        return priceList;
    }

    /**
     * A null argument is allowed; the next getPriceList call replaces it with a new empty list.
     */
    public void setPriceList(ArrayList<CarTypePriceBean> priceList) {
        this.priceList = priceList;
    }

    public int getFavoriteDriverVisibilityFlag() {
        return favoriteDriverVisibilityFlag;
    }

    public void setFavoriteDriverVisibilityFlag(int favoriteDriverVisibilityFlag) {
        this.favoriteDriverVisibilityFlag = favoriteDriverVisibilityFlag;
    }

    public String getNoFavoriteDriver() {
        return noFavoriteDriver;
    }

    public void setNoFavoriteDriver(String noFavoriteDriver) {
        this.noFavoriteDriver = noFavoriteDriver;
    }

    public String getNoLoggedCouponsRemind() {
        return noLoggedCouponsRemind;
    }

    public void setNoLoggedCouponsRemind(String noLoggedCouponsRemind) {
        this.noLoggedCouponsRemind = noLoggedCouponsRemind;
    }

    public String getMakeOrderProtocolUrl() {
        return makeOrderProtocolUrl;
    }

    public void setMakeOrderProtocolUrl(String makeOrderProtocolUrl) {
        this.makeOrderProtocolUrl = makeOrderProtocolUrl;
    }

    public String getTraceLogId() {
        return traceLogId;
    }

    public void setTraceLogId(String traceLogId) {
        this.traceLogId = traceLogId;
    }

    public void setAssignSwitch(int assignSwitch) {
        this.assignSwitch = assignSwitch;
    }

    public int getAssignSwitch() {
        return assignSwitch;
    }

    public CouponBean getCouponActivity() {
        // Same lazy creation as getPriceList: one CouponBean is made and kept, so later calls
        // return that same object until setCouponActivity replaces it.
        if (couponActivity == null) {
            couponActivity = new CouponBean();
        }
        return couponActivity;
    }

    public void setCouponActivity(CouponBean couponActivity) {
        this.couponActivity = couponActivity;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }
}
