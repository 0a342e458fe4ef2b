/*
 * Holds the result of a price estimate: the nested EstimatePriceBean breakdown, coupon activity
 * data, favorite-driver and reassignment flags, and the texts and ids the caller shows or passes
 * on when placing an order. The getters for the two nested beans create an empty instance on first
 * read when none has been set, so callers can chain calls on them without null checks. Every other
 * getter returns the stored value as is.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

public class EstimateDataBean {
    private EstimatePriceBean estimatePrice;
    private String noFavoriteDriver;  //取消指派弹窗文案
    /**
     * Left unset it stays 0, which the note above reads as not visible.
     */
    private int favoriteDriverVisibilityFlag; //收藏司机入口是否可见,1可见，0不可见
    private String noLoggedCouponsRemind;
    private String makeOrderProtocolUrl;
    private String traceLogId;   //下单接口需要的参数
    /**
     * An unset value stays 0, which falls into the grey case above.
     */
    private int assignSwitch; //-1或0表示手动改派灰色,1表示未开启手动改派,2表示已开启手动改派
    private CouponBean couponActivity;
    private String weatherId; //优惠券参数

    public EstimatePriceBean getEstimatePrice() {
        // The created bean is stored, so later reads return the same instance. Passing null to the
        // setter makes the next read create a fresh one, and getCouponActivity behaves the same
        // way.
        if (estimatePrice == null) {
            estimatePrice = new EstimatePriceBean();
        }
        return estimatePrice;
    }

    public void setEstimatePrice(EstimatePriceBean estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public int getFavoriteDriverVisibilityFlag() {
        return favoriteDriverVisibilityFlag;
    }

    public void setFavoriteDriverVisibilityFlag(int favoriteDriverVisibilityFlag) {
        this.favoriteDriverVisibilityFlag = favoriteDriverVisibilityFlag;
    }

    public String getNoFavoriteDriver() {
        return noFavoriteDriver;
    }

    public void setNoFavoriteDriver(String noFavoriteDriver) {
        this.noFavoriteDriver = noFavoriteDriver;
    }

    public String getNoLoggedCouponsRemind() {
        return noLoggedCouponsRemind;
    }

    public void setNoLoggedCouponsRemind(String noLoggedCouponsRemind) {
        this.noLoggedCouponsRemind = noLoggedCouponsRemind;
    }

    public String getMakeOrderProtocolUrl() {
        return makeOrderProtocolUrl;
    }

    public void setMakeOrderProtocolUrl(String makeOrderProtocolUrl) {
        this.makeOrderProtocolUrl = makeOrderProtocolUrl;
    }

    public String getTraceLogId() {
        return traceLogId;
    }

    public void setTraceLogId(String traceLogId) {
        this.traceLogId = traceLogId;
    }

    public void setAssignSwitch(int assignSwitch) {

        this.assignSwitch = assignSwitch;
    }

    public int getAssignSwitch() {
        return assignSwitch;
    }

    public CouponBean getCouponActivity() {
        if (couponActivity == null) {
            couponActivity = new CouponBean();
        }
        return couponActivity;
    }

    public void setCouponActivity(CouponBean couponActivity) {
        this.couponActivity = couponActivity;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }
}
