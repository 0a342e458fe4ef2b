/*
 * Carries a cancel decision code, meant to be one of the two CODE_ constants, together with an
 * order state int; the constructor sets both, and setters can change either one later.
 */
package com.eldabex.app.protocol.user.domain.event;

public class CancelOrderEvent extends BaseEvent {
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
