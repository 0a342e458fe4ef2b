/*
 * Holds the breakdown of one price estimate: distances, each price component, the coupon outcome,
 * the amount to pay, the delivery fee and a nested adjustment strategy. Every amount, distance and
 * status code is kept as a String, so callers parse or compare the text themselves, and a missing
 * value reads as null rather than zero. Only getAdjustStrategy builds its nested bean on demand;
 * getTransportPriceDetail returns whatever was set, null included.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

public class EstimatePriceBean {
    private String baseDistance; //基础里程
    private String overDistance; //超出基础里程
    private String distance; //实际里程
    private String basePrice; //基础（起步）价格
    private String overDistancePrice;  //超出里程价格
    private String weightPrice;  //超重
    private String unitPrice;  // 单位加价金额
    private String receiptPrice; //回单价格
    private String floatingPrice; //浮动价
    /**
     * Held as text like every price here. Nothing in the class derives it or realpayPrice from the
     * fields above, so each is whatever the source supplied.
     */
    private String totalPrice; //总价
    /**
     * Codes are text, so compare them as strings such as "1", not as numbers.
     */
    private String isChangeCoupon; //优惠码是否发生变化 0：未发生，1：更换为其他优惠码，2：可能最优优惠码过期或超出限制金额
    /**
     * The codes keep their leading zeros, so a string compare against "7" or "8" will not match
     * "0007" or "0008".
     */
    private String hasAvailableCoupon; //0:不使用优惠券，0007：优惠券过期或不可用，0008：优惠券可用
    private String couponId;//优惠券id
    /**
     * Kept as text, so a caller branching on the type compares against strings like "5" or "8".
     */
    private String couponType;//优惠类型 5：按比例折扣 6：满额减，7：直接减, 8：平台代金券
    private String couponPrice;//抵用金额
    private String couponAmountLimit;//优惠金额上限
    private String realpayPrice;  //实际支付价格
    private String traceId;
    private AdjustStrategyBean adjustStrategy;//预估化，计算结果，去区域加价协议
    private String onlinePayMade;//客户端进入下单前提示使用优惠券文案
    private String cityId;    //获取城市id
    private String couponInvalidReason;//切换支付方式后，优惠券不可用理由
    /**
     * Nothing in this class applies the default named in the note; until a setter runs,
     * getUseCouponMode returns null.
     */
    private String useCouponMode;//0:不优惠，1:普通券，2:平台代金券-平台分摊，20:平台代金券-个人承担 default：1
    private String useCouponTip;//订单详情-优惠券不可用提醒文案
    /**
     * Unlike adjustStrategy, this nested bean is never created here, so it stays null unless the
     * parsed data or a setter supplies it.
     */
    private TransportPriceBean transportPriceDetail;//配送费详情
    private String transportPrice;//配送费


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
        // Creates and stores an empty strategy on first read, so repeated reads share one
        // instance. A later setAdjustStrategy(null) lasts only until the next read.
        if (adjustStrategy == null) {
            adjustStrategy = new AdjustStrategyBean();
        }
        return adjustStrategy;
    }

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

    public String getTransportPrice() {
        return transportPrice;
    }

    public void setTransportPrice(String transportPrice) {
        this.transportPrice = transportPrice;
    }

    /**
     * May return null, so check it before reading fields of the detail bean.
     */
    public TransportPriceBean getTransportPriceDetail() {
        return transportPriceDetail;
    }

    public void setTransportPriceDetail(TransportPriceBean transportPriceDetail) {
        this.transportPriceDetail = transportPriceDetail;
    }
}
