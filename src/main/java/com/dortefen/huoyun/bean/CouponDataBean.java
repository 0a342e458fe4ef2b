/*
 * Holds one coupon's display text: face value, type description, origin, validity and notice. All
 * five are strings that start null, with plain getters and setters. couponPrice is kept as text
 * and is never parsed as a number here.
 */
package com.dortefen.huoyun.bean;

public class CouponDataBean extends BaseBean {
    private String couponPrice;//代金券价格,优惠券面值
    private String couponType;//优惠券类型文案描述
    private String originInfo;//代金券来源
    private String timeInfo;//优惠券有效期
    private String limitInfo;//优惠券提示信息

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
