/*
 * Carries coupon popup settings: whether to show an alert, whether a coupon is configured, a raw
 * config map and a delay held as text. toString lists all four fields.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.HashMap;

public class NewCouponConfigBean {
    private boolean showCouponAlert;
    
    private boolean isConfigCoupon;
    
    /**
     * A raw HashMap with no type parameters, so callers must cast any key or value they read.
     */
    private HashMap couponConfig;
    
    /**
     * Held as a String, so callers must parse it and must handle null or non-numeric text.
     */
    private String delaySecond;

    /**
     * Boolean getters use a get prefix (getShowCouponAlert, getIsConfigCoupon), and any mapping by
     * property name sees them under those names.
     */
    public boolean getShowCouponAlert() {
        return showCouponAlert;
    }

    public void setShowCouponAlert(boolean showCouponAlert) {
        this.showCouponAlert = showCouponAlert;
    }

    public boolean getIsConfigCoupon() {
        return isConfigCoupon;
    }

    public void setIsConfigCoupon(boolean isConfigCoupon) {
        this.isConfigCoupon = isConfigCoupon;
    }

    public HashMap getCouponConfig() {
        return couponConfig;
    }

    public void setCouponConfig(HashMap couponConfig) {
        this.couponConfig = couponConfig;
    }

    public String getDelaySecond() {
        return delaySecond;
    }

    public void setDelaySecond(String delaySecond) {
        this.delaySecond = delaySecond;
    }

    @Override
    public String toString() {
        return "NewCouponConfigBean{" +
                "showCouponAlert=" + showCouponAlert +
                ", isConfigCoupon=" + isConfigCoupon +
                ", couponConfig=" + couponConfig +
                ", delaySecond='" + delaySecond + '\'' +
                '}';
    }
}
