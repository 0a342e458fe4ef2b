/*
 * Holds one coupon's display values: price, type, origin, time and limit, all kept as Strings.
 * Nothing here parses or checks them, so a price stays text. Each field is null until its setter
 * runs, and each getter returns exactly what was stored.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class CouponDataBean extends BaseBean {

    private String couponPrice;

    private String couponType;

    private String originInfo;

    private String timeInfo;

    private String limitInfo;

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getOriginInfo() {
        return originInfo;
    }

    public void setOriginInfo(String originInfo) {
        this.originInfo = originInfo;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }
}
