/*
 * Event that carries an order id, which receivers read through getOrderId.
 */
package com.dortefen.huoyun.event;

import com.dortefen.huoyun.bean.BaseEvent;

/**
 * class describe：运单刷新的通知
 */
public class OrderRefreshEvent extends BaseEvent {
    public OrderRefreshEvent(String orderId) {
        this.sOrderId = orderId;
    }

    /**
     * The empty default runs before the constructor body, so the constructor's argument, even
     * null, always replaces it.
     */
    private String sOrderId = "";

    public String getOrderId() {
        return sOrderId;
    }

    public void setOrderId(String sOrderId) {
        this.sOrderId = sOrderId;
    }
}
