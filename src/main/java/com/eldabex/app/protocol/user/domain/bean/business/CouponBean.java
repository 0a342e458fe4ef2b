/*
 * Holds a coupon activity address and a detail string, each read and written through a plain
 * getter and setter with no checks.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

public class CouponBean {
    private String couponActivityUrl;

    public String getCouponActivityUrl() {
        return couponActivityUrl;
    }

    public void setCouponActivityUrl(String couponActivityUrl) {
        this.couponActivityUrl = couponActivityUrl;
    }

    public String getCouponActivityDetailStr() {
        return couponActivityDetailStr;
    }

    public void setCouponActivityDetailStr(String couponActivityDetailStr) {
        this.couponActivityDetailStr = couponActivityDetailStr;
    }

    /**
     * Null until set by its setter.
     */
    private String couponActivityDetailStr;
}
