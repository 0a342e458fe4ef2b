/*
 * Reports an order change as a type int, with an optional order id, status, cancel result code and
 * extra state, and each constructor sets a different subset. Fields left unset keep their
 * defaults: an empty id, ORDER_STATUS_INIT's value as status, type 0, cancel result -1 and extra
 * state 0.
 */
package com.eldabex.app.protocol.user.domain.event;

import com.eldabex.app.protocol.user.constants.OrderEnum;

public class OrderStateChangeEvent extends BaseEvent {

    private String sId = "";
    private int iType = 0;
    private int iStatus = OrderEnum.ORDER_STATUS_INIT.getValue();
    /**
     * -1 remains only when neither the two-int constructor nor the setter supplies a code.
     */
    private int cancelResultCode = -1;

    /**
     * Protected, unlike the other fields, so subclasses can read it directly; the four-argument
     * constructor is the only constructor that sets it.
     */
    protected int extraState;

    public OrderStateChangeEvent(int iType) {
        this.iType = iType;
    }

    public OrderStateChangeEvent(int iType, int cancelResultCode) {
        this.iType = iType;
        this.cancelResultCode = cancelResultCode;
    }

    public OrderStateChangeEvent(String sId, int iStatus, int iType) {
        this.sId = sId;
        this.iStatus = iStatus;
        this.iType = iType;
    }

    public OrderStateChangeEvent(String sId, int iStatus, int iType, int extraState) {
        this.sId = sId;
        this.iStatus = iStatus;
        this.iType = iType;
        this.extraState = extraState;
    }

    public int getExtraState() {
        return extraState;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }

    public String getId() {
        return sId;
    }

    public void setId(String sId) {
        this.sId = sId;
    }

    public int getType() {
        return iType;
    }

    public void setType(int iType) {
        this.iType = iType;
    }

    public int getStatus() {
        return iStatus;
    }

    public void setStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public int getCancelResultCode() {
        return cancelResultCode;
    }

    public void setCancelResultCode(int cancelResultCode) {
        this.cancelResultCode = cancelResultCode;
    }
}
