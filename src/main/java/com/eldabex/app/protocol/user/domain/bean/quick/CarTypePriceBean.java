/*
 * Describes the quoted price for one car type: distance and price parts, coupon details, tracing
 * ids, the car type itself and two selection flags. Every value is stored and returned as given
 * except adjustStrategy. getAdjustStrategy creates that one on first read when it is null, so
 * callers never receive null from it. Prices, distances and most switches are Strings. Any sum or
 * comparison therefore needs parsing by the caller, and a null or non-numeric value will not
 * parse.
 */
package com.eldabex.app.protocol.user.domain.bean.quick;

import com.eldabex.app.protocol.user.domain.bean.business.AdjustStrategyBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;

public class CarTypePriceBean {

    /**
     * Stays null until it is read or set; getAdjustStrategy replaces a null value with a new empty
     * object.
     */
    private AdjustStrategyBean adjustStrategy;
    /**
     * The price and distance parts below are separate fields. Nothing in this class computes
     * totalPrice or realpayPrice from them, so each must be set by whatever fills the object.
     */
    private String unitPrice;
    private String distance;
    private String baseDistance;
    private String basePrice;
    private String overDistancePrice;
    private String overDistance;
    private String weightPrice;
    private String receiptPrice;
    private String totalPrice;
    private String floatingPrice;
    /**
     * hasAvailableCoupon, isChangeCoupon and the other yes/no-like values are Strings, so checks
     * compare text, and an unset value is null rather than false.
     */
    private String hasAvailableCoupon;

    private String couponId;
    private String realpayPrice;
    private String traceId;
    private String onlinePayMade;
    private String cityId;

    /**
     * couponType, couponPrice and couponAmountLimit are stored as text and are never checked
     * against each other or against the prices here.
     */
    private String couponType;
    private String couponPrice;
    private String couponAmountLimit;
    private String useCouponMode;
    private String useCouponTip;
    private String isChangeCoupon;

    private String couponInvalidReason;

    /**
     * Read and written directly by getCarTypeBean and setCarTypeBean, so it is null until set.
     * Nothing here keeps it matching carTypeId.
     */
    private CarTypeDetailBean CarTypeBean;
    /**
     * Boxed Long, so it is null when unset, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long carTypeId;

    /**
     * Both selection flags default to false and change only through setClick and setPreClick; no
     * other method in this class reads or writes them.
     */
    private boolean isClick;
    private boolean isPreClick;
    /**
     * Separate from the traceLogId in CarTypePricesBean; nothing in these classes copies one into
     * the other.
     */
    private String traceLogId;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(String weightPrice) {
        this.weightPrice = weightPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBaseDistance() {
        return baseDistance;
    }

    public void setBaseDistance(String baseDistance) {
        this.baseDistance = baseDistance;
    }

    public String getOverDistance() {
        return overDistance;
    }

    public void setOverDistance(String overDistance) {
        this.overDistance = overDistance;
    }

    public String getOverDistancePrice() {
        return overDistancePrice;
    }

    public void setOverDistancePrice(String overDistancePrice) {
        this.overDistancePrice = overDistancePrice;
    }

    public String getReceiptPrice() {
        return receiptPrice;
    }

    public void setReceiptPrice(String receiptPrice) {
        this.receiptPrice = receiptPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFloatingPrice() {
        return floatingPrice;
    }

    public void setFloatingPrice(String floatingPrice) {
        this.floatingPrice = floatingPrice;
    }

    public String getIsChangeCoupon() {
        return isChangeCoupon;
    }

    public void setIsChangeCoupon(String isChangeCoupon) {
        this.isChangeCoupon = isChangeCoupon;
    }

    public String getHasAvailableCoupon() {
        return hasAvailableCoupon;
    }

    public void setHasAvailableCoupon(String hasAvailableCoupon) {
        this.hasAvailableCoupon = hasAvailableCoupon;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponAmountLimit() {
        return couponAmountLimit;
    }

    public void setCouponAmountLimit(String couponAmountLimit) {
        this.couponAmountLimit = couponAmountLimit;
    }

    public String getRealpayPrice() {
        return realpayPrice;
    }

    public void setRealpayPrice(String realpayPrice) {
        this.realpayPrice = realpayPrice;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public AdjustStrategyBean getAdjustStrategy() {
        // Lazily creates an empty strategy and stores it, so later calls return that same object
        // and edits made through it are kept. Example: on a fresh bean, two calls return one
        // instance; after setAdjustStrategy(null), the next call creates a new one.
        if (adjustStrategy == null) {
            adjustStrategy = new AdjustStrategyBean();
        }
        return adjustStrategy;
    }

    /**
     * Accepts null; the next getAdjustStrategy call then replaces it with a new empty object.
     */
    public void setAdjustStrategy(AdjustStrategyBean adjustStrategy) {
        this.adjustStrategy = adjustStrategy;
    }

    public String getOnlinePayMade() {
        return onlinePayMade;
    }

    public void setOnlinePayMade(String onlinePayMade) {
        this.onlinePayMade = onlinePayMade;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCouponInvalidReason() {
        return couponInvalidReason;
    }

    public void setCouponInvalidReason(String couponInvalidReason) {
        this.couponInvalidReason = couponInvalidReason;
    }

    public String getUseCouponMode() {
        return useCouponMode;
    }

    public void setUseCouponMode(String useCouponMode) {
        this.useCouponMode = useCouponMode;
    }

    public String getUseCouponTip() {
        return useCouponTip;
    }

    public void setUseCouponTip(String useCouponTip) {
        this.useCouponTip = useCouponTip;
    }

    public Long getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Long carTypeId) {
        this.carTypeId = carTypeId;
    }

    public CarTypeDetailBean getCarTypeBean() {
        return CarTypeBean;
    }

    public void setCarTypeBean(CarTypeDetailBean carTypeBean) {
        // Assigns the capitalized field directly, keeping the caller's object rather than a copy.
        CarTypeBean = carTypeBean;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isPreClick() {
        return isPreClick;
    }

    public void setPreClick(boolean preClick) {
        isPreClick = preClick;
    }

    public String getTraceLogId() {
        return traceLogId;
    }

    public void setTraceLogId(String traceLogId) {
        this.traceLogId = traceLogId;
    }


}
