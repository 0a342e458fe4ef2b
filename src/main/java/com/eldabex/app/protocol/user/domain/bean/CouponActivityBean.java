/*
 * Holds a coupon activity page: a header image URL, a list background color string and a list of
 * CouponDataBean items. No field has a default, so each getter returns null until it is set. The
 * setter stores the list reference it is given.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.util.List;

public class CouponActivityBean extends BaseBean implements Serializable {

    private String couponHeadImgUrl;
    private String couponListBGColor;
    private List<CouponDataBean> coupondata;

    public String getCouponHeadImgUrl() {
        return couponHeadImgUrl;
    }

    public void setCouponHeadImgUrl(String couponHeadImgUrl) {
        this.couponHeadImgUrl = couponHeadImgUrl;
    }

    public String getCouponListBGColor() {
        return couponListBGColor;
    }

    public void setCouponListBGColor(String couponListBGColor) {
        this.couponListBGColor = couponListBGColor;
    }

    public List<CouponDataBean> getCoupondata() {
        return coupondata;
    }

    public void setCoupondata(List<CouponDataBean> coupondata) {
        this.coupondata = coupondata;
    }
}
