package com.dortefen.huoyun.bean;

/**
 * 支付完成事件，web页收到后关闭并打开订单详情
 */
public class PayFinishBean extends BaseEvent {

    private final String orderId;

    public PayFinishBean(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
