/*
 * Pairs a coupon id with its description; getId and getCouponId both return the same id, so
 * callers using either name see one value.
 */
package com.dortefen.huoyun.model;

import java.io.Serializable;

/**
 * A coupon picked for an order.
 */
public class Coupon implements Serializable {

    private String couponId;
    private String description;

    public Coupon(String couponId, String description) {
        this.couponId = couponId;
        this.description = description;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getId() {
        return couponId;
    }

    public String getDescription() {
        return description;
    }
}
