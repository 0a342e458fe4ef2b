package com.dortefen.huoyun.bean;

import java.io.Serializable;

/**
 * The price parts of an order as the old price detail page lists them.
 */
public class PaymentEnums implements Serializable {
    private String mileageTitle;
    private String waitTitle;
    private String startingPrice;
    private String startDistance;
    private String mileagePrice;
    private String waitPrice;
    private String returnCharge;
    private String extraCharge;
    private String totalPrice;

    public String getMileageTitle() {
        return mileageTitle;
    }

    public void setMileageTitle(String mileageTitle) {
        this.mileageTitle = mileageTitle;
    }

    public String getWaitTitle() {
        return waitTitle;
    }

    public void setWaitTitle(String waitTitle) {
        this.waitTitle = waitTitle;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getStartDistance() {
        return startDistance;
    }

    public void setStartDistance(String startDistance) {
        this.startDistance = startDistance;
    }

    public String getMileagePrice() {
        return mileagePrice;
    }

    public void setMileagePrice(String mileagePrice) {
        this.mileagePrice = mileagePrice;
    }

    public String getWaitPrice() {
        return waitPrice;
    }

    public void setWaitPrice(String waitPrice) {
        this.waitPrice = waitPrice;
    }

    public String getReturnCharge() {
        return returnCharge;
    }

    public void setReturnCharge(String returnCharge) {
        this.returnCharge = returnCharge;
    }

    public boolean hasReturnCharge() {
        return isCharged(returnCharge);
    }

    public String getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(String extraCharge) {
        this.extraCharge = extraCharge;
    }

    public boolean hasExtraCharge() {
        return isCharged(extraCharge);
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    private static boolean isCharged(String amount) {
        try {
            return amount != null && Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
