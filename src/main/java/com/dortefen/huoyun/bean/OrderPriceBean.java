/*
 * Holds the price breakdown of one order, filled either from a server JSON object by the second
 * constructor or field by field through setters. Money amounts are kept as BigDecimal, and their
 * getters turn a null field into zero. Display-only values such as the coupon, return-trip and
 * over-distance fees stay strings, which the is... checks test and the formatting methods wrap in
 * Chinese labels. The payment-time code and the floating ratio drive the text helpers, which pick
 * a label by comparing those values with 1.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dortefen.huoyun.enumtype.PayUnit;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.SpanTextBuilder;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 订单价格信息类
 */
public class OrderPriceBean extends BaseBean {

    private static final long serialVersionUID = 467037118744850293L;

    private BigDecimal totalPrice = null;

    private BigDecimal realPayPrice = null; // 实际还需支付的金额

    private double distance = 0;

    private double predistance = 0;// 预估距离

    private BigDecimal baseprice = null;// 起步价

    private String basedistance = "";// 起步里程

    private BigDecimal distanceprice = null;// 里程费

    private BigDecimal floatingPrice = null; // 浮动价的金额

    private BigDecimal floatingRatio = null; // 浮动比例，可以用来区分浮动价和折扣价

    private String couponfee = ""; // 优惠券优惠金额

    private String backprice = "";// 返单费

    private String overdistance = "";// 超里程费

    private BigDecimal waitprice = null;// 等候费

    private String waittime = ""; // 等候时间

    private int payType; // 支付方式

    private int payTime; // 支付时间

    private String tipMoney = "";

    private String weightPrice; // 重量收费

    private int factor_type = 0;

    private String driverChangePrice = "";

    private double onlinePayMade = 0;  // 在线支付金额

    public OrderPriceBean() {
    }

    /**
     * Each key is read with a fallback, so a missing key yields zero for amounts, an empty string
     * for text and "1" for the floating ratio. If any read throws, the exception is only printed:
     * fields assigned before it keep their parsed values and the rest keep their initial ones.
     */
    public OrderPriceBean(JSONObject object) {
        try {
            driverChangePrice = JsonHelper.optString(object, "driver_pricing", "");
            tipMoney = JsonHelper.optString(object, "extprice", "");
            basedistance = JsonHelper.optString(object, "baseDistance", "");
            distance = JsonHelper.optDouble(object, "distance", 0);
            distanceprice = JsonHelper.optBigDecimal(object, "distanceprice", "0");
            waitprice = JsonHelper.optBigDecimal(object, "waittimepirce", "0");
            predistance = JsonHelper.optDouble(object, "yugujuli", 0);
            backprice = JsonHelper.optString(object, "receiptPrice", "");
            couponfee = JsonHelper.optString(object, "couponPrice", "");
            payTime = JsonHelper.optInt(object, "payTimeType", 0);
            overdistance = JsonHelper.optString(object, "over_distance", "");
            waittime = JsonHelper.optString(object, "over_waittime", "");
            totalPrice = JsonHelper.optBigDecimal(object, "total_price", "0");
            realPayPrice = JsonHelper.optBigDecimal(object, "realpay_price", "0");
            floatingPrice = JsonHelper.optBigDecimal(object, "floating_price", "0");
            // The default is one rather than zero because one means neither markup nor discount,
            // which makes getFormattedFloatingTitle return an empty title when the server sends no
            // ratio.
            floatingRatio = JsonHelper.optBigDecimal(object, "floating_ratio", "1");
            factor_type = object.optInt("factor_type", 0);
            baseprice = JsonHelper.optBigDecimal(object, "basepirce", "0");
            // weightPrice defaults to the string "0" here, but stays null when the no-argument
            // constructor is used.
            weightPrice = JsonHelper.optString(object, "weightPrice", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(String weightPrice) {
        this.weightPrice = weightPrice;
    }

    public BigDecimal getTotalPrice() {
        // Null becomes a fresh zero, so callers can use the amount without null checks; the other
        // BigDecimal getters follow the same pattern.
        return totalPrice == null ? new BigDecimal(0) : totalPrice;
    }

    public double getDistance() {
        return distance;
    }

    public BigDecimal getBaseprice() {
        return baseprice == null ? new BigDecimal(0) : baseprice;
    }

    public BigDecimal getDistanceprice() {
        return distanceprice == null ? new BigDecimal(0) : distanceprice;
    }

    public String getBackprice() {
        return backprice;
    }

    public String getBasedistance() {
        return basedistance;
    }

    public void setBasedistance(String basedistance) {
        this.basedistance = basedistance;
    }

    public String getCouponFee() {
        return couponfee;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setBaseprice(BigDecimal baseprice) {
        this.baseprice = baseprice;
    }

    public void setDistanceprice(BigDecimal distanceprice) {
        this.distanceprice = distanceprice;
    }

    public void setBackprice(String backprice) {
        this.backprice = backprice;
    }

    public BigDecimal getWaitprice() {
        return waitprice == null ? new BigDecimal(0) : waitprice;
    }

    public void setWaitprice(BigDecimal waitprice) {
        this.waitprice = waitprice;
    }

    public double getPredistance() {
        return predistance;
    }

    public void setPredistance(double predistance) {
        this.predistance = predistance;
    }

    public int getPayType() {
        return payType;
    }

    public @PayUnit.PaymentTime int getPayTime() {
        return payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTime(@PayUnit.PaymentTime int payTime) {
        this.payTime = payTime;
    }

    public String getPayTimeName() {
        // Only code 1 means paying before departure; every other value, including the default 0,
        // reads as paying after delivery.
        return payTime == 1 ? "发车前付款" : "送达后付款";
    }

    public String getOverdistance() {
        return overdistance;
    }

    public String getWaittime() {
        return waittime;
    }

    public void setOverdistance(String overdistance) {
        this.overdistance = overdistance;
    }

    public void setWaittime(String waittime) {
        this.waittime = waittime;
    }

    public String getFormatedOverDistance() {
        // Wraps the raw kilometre value without checking it, so an empty field yields nothing
        // between "超出" and "公里".
        return "超里程费(超出" + overdistance + "公里)";
    }

    public String getFormatedWaitTime() {
        return "等候费(超出" + waittime + "分钟)";
    }

    public String getStringByPayTime() {
        // Code 1 explains that the fare is estimated from the predicted distance and the waiting
        // time, with waiting time counted as twice the loading time; any other code warns that the
        // actual fee may differ.
        return payTime == 1
                ? "根据预估里程、等候时间计算收费\n其中等候时间按装货时间的2倍计算"
                        : "实际费用可能因实际行驶里程/等候时间等因素而异";
    }

    /**
     * A ratio above 1 gives a market-price title with the ratio shown as a multiple, e.g. 1.2
     * gives "市场价(1.2倍)". A ratio below 1 gives a discount title in tenths: 0.85 times ten is 8.50,
     * stripped to "折扣价(8.5折)", and 0.80 becomes 8.00, stripped to "8折". The bracketed part gets a
     * fixed foreground colour span. A null ratio or one equal to 1 gives an empty string;
     * compareTo ignores scale, so 1.00 also counts as equal.
     */
    public CharSequence getFormattedFloatingTitle() {
        if (floatingRatio == null) {
            return "";
        } else if (floatingRatio.compareTo(BigDecimal.ONE) == 1) {
            return new SpanTextBuilder("市场价").append("(" + floatingRatio + "倍)",
                    new ForegroundColorSpan(0xffe6454a));
        } else if (floatingRatio.compareTo(BigDecimal.ONE) == -1) {
            return new SpanTextBuilder("折扣价").append(
                    "(" + floatingRatio.multiply(BigDecimal.TEN).stripTrailingZeros() + "折)",
                    new ForegroundColorSpan(0xffe6454a));
        }
        return "";
    }

    public boolean isBackPrice() {
        // Only emptiness is tested, so a value of "0" still counts as a return-trip fee.
        return !TextUtils.isEmpty(backprice);
    }

    public boolean isCouponFeeExist() {
        return !TextUtils.isEmpty(couponfee);
    }

    public String getTipMoney() {
        return tipMoney;
    }

    public void setTipMoney(String tipMoney) {
        this.tipMoney = tipMoney;
    }

    public boolean isTipMoney() {
        // An empty string or the exact string "0" means no tip; a value such as "0.00" still
        // counts as present.
        return !TextUtils.isEmpty(tipMoney) && !"0".equals(tipMoney);
    }

    public String getDriverChangePrice() {
        return driverChangePrice;
    }

    public void setDriverChangePrice(String driverChangePrice) {
        this.driverChangePrice = driverChangePrice;
    }

    public boolean isDriverChangePrice() {
        // Same rule as isTipMoney: empty or exactly "0" means no driver price change.
        return !TextUtils.isEmpty(driverChangePrice) && !"0".equals(driverChangePrice);
    }

    public BigDecimal getRealPayPrice() {
        return realPayPrice == null ? new BigDecimal(0) : realPayPrice;
    }

    public void setRealPayPrice(BigDecimal realPayPrice) {
        this.realPayPrice = realPayPrice;
    }

    public BigDecimal getFloatingPrice() {
        return floatingPrice == null ? new BigDecimal(0) : floatingPrice;
    }

    public void setFloatingPrice(BigDecimal floatingPrice) {
        this.floatingPrice = floatingPrice;
    }

    public BigDecimal getFloatingRatio() {
        // Unlike the constructor default of 1, a null ratio is reported as zero here.
        return floatingRatio == null ? new BigDecimal(0) : floatingRatio;
    }

    public void setFloatingRatio(BigDecimal floatingRatio) {
        this.floatingRatio = floatingRatio;
    }

    public void setCouponFee(String couponfee) {
        this.couponfee = couponfee;
    }

    public int getFactor_type() {
        return factor_type;
    }

    public void setFactor_type(int factor_type) {
        this.factor_type = factor_type;
    }

    public double getOnlinePayMade() {
        return onlinePayMade;
    }

    public void setOnlinePayMade(double onlinePayMade) {
        this.onlinePayMade = onlinePayMade;
    }

}
