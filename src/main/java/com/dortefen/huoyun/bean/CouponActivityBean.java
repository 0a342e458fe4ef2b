/*
 * Holds a coupon page's header image URL, its list background color as unparsed text, and the list
 * of CouponDataBean entries; all start null. setCoupondata keeps the given list object itself, so
 * later changes to that list show through getCoupondata.
 */
package com.dortefen.huoyun.bean;

import java.io.Serializable;
import java.util.List;

public class CouponActivityBean extends BaseBean implements Serializable{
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
