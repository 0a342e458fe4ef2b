/*
 * Carries an order state change as an event: an id, a type, a status, a cancel result code and an
 * extra state. Each constructor sets only some of these fields, and the others keep their initial
 * values.
 */
package com.dortefen.huoyun.bean;

/**
 * 订单状态变更事件类
 */
public class OrderStateChangeEvent extends BaseEvent {
    private String sId = ""; // 事件ID

    private int iType = 0; // 事件类型

    private int iStatus = OrderEnum.ORDER_STATUS_INIT.getValue(); // 事件状态

    /**
     * Stays -1 unless the (type, code) constructor or the setter supplies a result, so -1 marks an
     * event that carries no cancel result.
     */
    private int cancelResultCode = -1; // 取消订单结果值

    /**
     * Zero unless it is set by the four-argument constructor or by the setter.
     */
    protected int extraState;

    public int getExtraState() {
        return extraState;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }

    public OrderStateChangeEvent(int itype) {
        this.iType = itype;
    }

    public OrderStateChangeEvent(int iType, int code) {
        this.iType = iType;
        this.cancelResultCode = code;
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
