/*
 * Holds one order's fields as plain values for the older pages: ids, state, times, the price
 * breakdown as strings, payment and comment state, start and destination contacts, and the driver.
 * The JSON constructor reads everything through OrderDetailsBean and converts prices with text, so
 * each price field there is a string, "0" when the server sends nothing. The no-arg constructor
 * leaves the field defaults for the confirm page to fill through setters. Accessors with two
 * names, such as getPrice and getTotalFee, read the same field.
 */
package com.dortefen.huoyun.model;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * An order as the older pages hold it: the route with its contacts, car type, prices, payment
 * and the driver. Built empty by the confirm page, or from the server's order object.
 */
public class Order implements Serializable {

    /**
     * Defaults apply to an order built empty: ids and times are empty strings, money and distance
     * "0", numeric codes 0, no start contact, no driver and an empty destination list.
     */
    private String orderId = "";
    private long userId;
    private int carType;
    private int status;
    private String createTime = "";
    private String serviceTime = "";
    private String extraRequire = "";
    private String remark = "";
    private int isAppointment;
    private String price = "0";
    private String distance = "0";
    private String distancePrice = "0";
    private String basePrice = "0";
    private String waitPrice = "0";
    private String cashPay = "0";
    private String balancePay = "0";
    private String couponPay = "0";
    private int payMethod;
    private int commentState;
    private Contact startContact;
    /**
     * Kept non-null: it starts empty and setDestContacts swaps null for a new list, which lets
     * getEndAddress call isEmpty without a check.
     */
    private ArrayList<Contact> destContacts = new ArrayList<Contact>();
    private Driver driver;

    public Order() {
    }

    /**
     * From the server's order object (api/guest/order/detail).
     */
    public Order(JSONObject json) {
        // The JSON is parsed once by OrderDetailsBean and each field is copied from it; userId and
        // payMethod are not read here and stay 0.
        OrderDetailsBean details = new OrderDetailsBean(json);
        orderId = details.getOrderId();
        status = details.getOrderState();
        serviceTime = details.getExecuteTime();
        createTime = details.getCreateTime();
        isAppointment = details.getIsyuyue();
        extraRequire = details.getEwaiyaoqiuStr();
        remark = details.getRemark();
        // The car type is read from the top-level "code" key of the same JSON, not from the
        // details bean, and is 0 when that key is missing or not a number.
        carType = json.optInt("code", 0);
        price = text(details.getTotalPrice());
        distance = String.valueOf(details.getDistance());
        distancePrice = text(details.getDistanceprice());
        basePrice = text(details.getBasepirce());
        waitPrice = text(details.getWaittimepirce());
        cashPay = text(details.getCash());
        balancePay = text(details.getBalance());
        couponPay = text(details.getCouponFee());
        commentState = details.getCommentstate();
        startContact = new Contact(details.getStartContact());
        if (details.getDestContacts() != null) {
            for (AddressBean address : details.getDestContacts()) {
                destContacts.add(new Contact(address));
            }
        }
        // The driver stays null unless the details report one, and is copied into a new Driver.
        driver = details.hasDriver() ? new Driver(details.getDriver()) : null;
    }

    /**
     * Turns any value into its text, mapping null and the empty string to "0": a null total price
     * gives "0", and a BigDecimal of 12.50 gives "12.50".
     */
    private static String text(Object value) {
        return value == null || "".equals(value.toString()) ? "0" : value.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Maps the status code to its order-state name through OrderStatus.nameOf, which gives "" for
     * a code that no order state has.
     */
    public String getStatusText() {
        return OrderStatus.nameOf(status);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getExtraRequire() {
        return extraRequire;
    }

    public void setExtraRequire(String extraRequire) {
        this.extraRequire = extraRequire;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Setters take strings as given, so a price set here may be null, unlike the "0" that text
     * gives.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalFee() {
        return price;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * The distance in km as the server gives it.
     */
    public String getTotalDistance() {
        return distance;
    }

    public String getDistancePrice() {
        return distancePrice;
    }

    public String getAdditionalPrice() {
        return distancePrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getWaitPrice() {
        return waitPrice;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistancePrice(String distancePrice) {
        this.distancePrice = distancePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setWaitPrice(String waitPrice) {
        this.waitPrice = waitPrice;
    }

    public String getCashPay() {
        return cashPay;
    }

    public String getBalancePay() {
        return balancePay;
    }

    public String getCouponPay() {
        return couponPay;
    }

    /**
     * 1 balance first, 0 cash.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * 0 no comment possible, 1 not yet commented, 2 commented, 3 comment closed.
     */
    public int getCommentState() {
        return commentState;
    }

    public Contact getStartContact() {
        return startContact;
    }

    public void setStartContact(Contact startContact) {
        this.startContact = startContact;
    }

    public Contact getStartAddress() {
        return startContact;
    }

    /**
     * Returns the live list, not a copy, so a caller adding or removing contacts changes this
     * order; getEndAddresses returns the same list.
     */
    public ArrayList<Contact> getDestContacts() {
        return destContacts;
    }

    public void setDestContacts(ArrayList<Contact> destContacts) {
        this.destContacts = destContacts == null ? new ArrayList<Contact>() : destContacts;
    }

    public List<Contact> getEndAddresses() {
        return destContacts;
    }

    /**
     * The last destination; null when the order has none.
     */
    public Contact getEndAddress() {
        // With three destinations this returns the one at index 2.
        return destContacts.isEmpty() ? null : destContacts.get(destContacts.size() - 1);
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    /**
     * True only when a driver object is set and it reports isAssigned; a Driver whose
     * hasValidDriver is false counts as none.
     */
    public boolean hasDriver() {
        return driver != null && driver.isAssigned();
    }
}
