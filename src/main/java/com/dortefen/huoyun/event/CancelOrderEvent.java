/*
 * Event carrying a code and an order state, both set in the constructor. Receivers compare the
 * code against the two static constants, 0 for keep and 1 for cancel. Setters let a holder change
 * either value after the event is built.
 */
package com.dortefen.huoyun.event;

import com.dortefen.huoyun.bean.BaseEvent;

public class CancelOrderEvent  extends BaseEvent {

    public static int CODE_DO_NOT_CANCEL = 0;
    public static int CODE_DO_CANCEL = 1;

    int code;
    int orderState;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public CancelOrderEvent(int code, int orderState) {
        this.code = code;
        this.orderState = orderState;
    }
}
