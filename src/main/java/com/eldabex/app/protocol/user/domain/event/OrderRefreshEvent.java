/*
 * Carries one order id string; the empty-string initializer is always overwritten by the argument
 * of the only constructor.
 */
package com.eldabex.app.protocol.user.domain.event;

/**
 * 刷新某个订单的详情
 */
public class OrderRefreshEvent extends BaseEvent {

    private String sOrderId = "";

    public OrderRefreshEvent(String sOrderId) {
        this.sOrderId = sOrderId;
    }

    public String getOrderId() {
        return sOrderId;
    }

    public void setOrderId(String sOrderId) {
        this.sOrderId = sOrderId;
    }
}
