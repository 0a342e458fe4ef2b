/*
 * Serializable record of one blacklisted driver and the order behind it: the driver's name and
 * avatar plus the order's id, time, addresses and price.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A blacklisted driver with the order that put him there.
 */
public class BlacklistBean implements Serializable {
    /**
     * Every field is a String or a List<String>, so default serialization works as long as the
     * list's own class is serializable.
     */
    private String sid;
    private String orderId;
    private String driverName;
    private String driverHeadImgUrl;
    /**
     * Held as a String rather than a boolean, so a check compares text.
     */
    private String isAppointment;
    private String orderCreateTime;
    private String startAddress;
    /**
     * The only list field: one start address but any number of end addresses; null until set.
     */
    private List<String> endAddress;
    /**
     * Price is text, so it is shown as received and needs parsing before any arithmetic.
     */
    private String price;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverHeadImgUrl() {
        return driverHeadImgUrl;
    }

    public void setDriverHeadImgUrl(String driverHeadImgUrl) {
        this.driverHeadImgUrl = driverHeadImgUrl;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public List<String> getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(List<String> endAddress) {
        this.endAddress = endAddress;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
