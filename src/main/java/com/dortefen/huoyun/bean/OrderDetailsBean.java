/*
 * Holds the full detail view of one order, extending the base order with the payment split,
 * coupon, wait-time data, driver timeline, remark and display texts. The JSONObject constructor
 * reads each key with a default and passes the values through the setters. Wait-time values go
 * into a WaitTimeNotice, and cash, discount and balance go into a PaymentStruct; each setter
 * creates its holder on first use. When a holder is absent, its getters fall back to empty text or
 * zero. Coupon setters keep the inherited price bean's coupon fee in step, and getJSONString
 * writes the price bean back out as a JSON string.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.StringFormatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsBean extends OrderBean {
    private static final long serialVersionUID = 1325878546876355L;
    private String remark = "";
    private String createTime;
    /**
     * Comma-separated list of integer indices into EWYQ.values(), parsed by getEwaiyaoqiuStr and
     * checkExtraService; setEwaiyaoqiu never stores null here.
     */
    private String ewaiyaoqiu = "";
    private String orderInfo;
    private String points;
    private String profSkillPromote;
    private int showToast = 0;
    /**
     * Read from the orderwaittime key, 0 when absent.
     */
    private long sendOrderWaitTime;

    /**
     * Created on the first call to setCash, setBalance or setDiscount; the JSON constructor always
     * creates it, but the other constructors leave it null, so its getters then return empty
     * strings.
     */
    private PaymentStruct paymentStruct;
    /**
     * Replaced by setCoupons, which also updates the coupon fee on the inherited prices; the
     * orderId constructor leaves it null, and then setCouponsId has no effect.
     */
    private CouponsBean coupons;
    private String countDownNum;
    /**
     * 发货时间类型
     */
    private String orderSendingTypeStr;
    /**
     * 发货时间
     */
    private String orderSendingStr;
    /**
     * 倒计时结束后的发货时间
     */
    private String orderSendingStrAfterCountDown;

    /**
     * 发货时间：中间显示
     */
    private String orderSendingStrInCenter;
    /**
     * 下单模式
     */
    private String mOrderMode = "";
    /**
     * 专业服务id
     */
    private String mProfessionServId = "";
    /**
     * 车型标签
     */
    private String mCarTagId = "";
    /**
     * 专业服务的文案信息
     */
    private String sExtraServe = "";
    /**
     * 使用余额
     */
    private BigDecimal bUseBalance = null;
    /**
     * 取消订单提示
     */
    private String sCancelHint = "";
    /**
     * 是否允许投诉
     */
    private boolean isComplaintAble = false;
    /**
     * 修改单确认提示文案
     */
    private String changeOrderConfirmMsg = "";
    /**
     * 修改单提示文案
     */
    protected String changeOrderMsg = "";

    /**
     * 重量
     */
    private String weight = "";
    /**
     * 大车单警告信息
     */
    private String bigCarOrderWarning = "";
    /**
     * 电子小票url
     */
    private String electronicTicketsUrl = "";
    /**
     * 立减金额
     */
    private String sCutMinusMoney;
    /**
     * Read from the isGD key with default 0; it has a getter but no setter.
     */
    private int isGD;
    /**
     * Parsed with fastjson from the string value of the driverPoints key into map coordinates.
     */
    private List<SYMapLatLng> driverPoints;

    public int getIsGD() {
        return isGD;
    }

    public List<SYMapLatLng> getDriverPoints() {
        return driverPoints;
    }

    /**
     * 是否检测到作弊了
     */
    private int cheatFlag;

    /**
     * 运输中状态
     */
    private int mTransportingFlag;
    /**
     * Created on demand by each wait-time setter; the getters treat null as no data and return
     * empty text, 0, or 10000 for the unit time.
     */
    private WaitTimeNotice mWaitTimeNotice;

    /**
     * banner
     */
    private BannerBean mBanner;
    /**
     * 司机状态时间线
     */
    private List<DriverStateBean> DriverStateLine;


    /**
     * Starts with an empty coupon so that the coupon getters and setCouponsId have an object to
     * work on; paymentStruct, mWaitTimeNotice and orderDoc stay null.
     */
    public OrderDetailsBean() {
        this.coupons = new CouponsBean("", "", "");
    }

    /**
     * Unlike the no-arg constructor, this one creates no coupon.
     */
    public OrderDetailsBean(String orderId) {
        super();
        setOrderId(orderId);
    }

    public String getChangeOrderMsg() {
        return changeOrderMsg;
    }

    public void setChangeOrderMsg(String changeOrderMsg) {
        this.changeOrderMsg = changeOrderMsg;
    }

    public boolean isComplaintAble() {
        return isComplaintAble;
    }

    public void setComplaintAble(boolean complaintAble) {
        isComplaintAble = complaintAble;
    }

    public String getChangeOrderConfirmMsg() {
        return changeOrderConfirmMsg;
    }

    public void setChangeOrderConfirmMsg(String changeOrderConfirmMsg) {
        this.changeOrderConfirmMsg = changeOrderConfirmMsg;
    }

    public String getBigCarOrderWarning() {
        return bigCarOrderWarning;
    }

    public void setBigCarOrderWarning(String bigCarOrderWarning) {
        this.bigCarOrderWarning = bigCarOrderWarning;
    }

    public String getElectronicTicketsUrl() {
        return electronicTicketsUrl;
    }

    public void setElectronicTicketsUrl(String electronicTicketsUrl) {
        this.electronicTicketsUrl = electronicTicketsUrl;
    }

    public int getTransportingFlag() {
        return mTransportingFlag;
    }

    public void setTransportingFlag(int mTransportingFlag) {
        this.mTransportingFlag = mTransportingFlag;
    }

    public BannerBean getBanner() {
        return mBanner;
    }

    public void setBanner(BannerBean mBanner) {
        this.mBanner = mBanner;
    }

    /**
     * Inner holder for the wait-time values, filled only through the outer class's setters.
     */
    private class WaitTimeNotice implements Serializable {

        private static final long serialVersionUID = -3868475471739855012L;
        /**
         * 免费等待时长
         */
        public long freeWaitTime;
        /**
         * 等待时长提醒
         */
        public String waitTimeNotice;
        /**
         * 完成状态等待时长收费
         */
        public String finishWaitTimeNotice;
        /**
         * 已经等待时间
         */
        public long alreadyWaitTime;

        /**
         * 已经等待时间
         */
        public long alreadyWaitedTime;

        /**
         * 单位等待时间
         */
        public long unitTime;

        /**
         * 单位等待价格
         */
        public double unitWaitPrice;

    }

    /**
     * Inner holder for the payment split, with discount, cash and balance kept as strings.
     */
    private class PaymentStruct implements Serializable {
        private static final long serialVersionUID = -6069414985912953840L;
        public String discount;
        public String cash;
        public String balance;

    }

    public OrderDetailsBean(JSONObject json) {
        super(json);
        // Only the coupon amount comes from the JSON (couponPrice); the coupon id and name start
        // empty.
        this.coupons = new CouponsBean("", JsonHelper.optString(json, "couponPrice", ""), "");
        this.mWaitTimeNotice = new WaitTimeNotice();
        this.orderDoc = JsonHelper.optStringList(json, "ewyq_detail", new ArrayList<String>());
        this.setCash(JsonHelper.optString(json, "money", "0"));
        this.setDiscount(JsonHelper.optString(json, "discount", "0"));
        this.setBalance(JsonHelper.optString(json, "balancepay", "0"));
        this.setEwaiyaoqiu(JsonHelper.optString(json, "ewaiyaoqiu", ""));
        // Must run before setExtraServe further down, which compares against the stored remark and
        // cuts it out of the professional-skill text.
        this.setRemark(JsonHelper.optString(json, "remark", ""));
        this.setPoints(JsonHelper.optString(json, "award", ""));
        this.setNewDriverScore(JsonHelper.optString(json, "mount", ""));
        this.setDriverStateLine(json);
        this.setWaitTimeNotice(JsonHelper.optString(json, "over_waittimePriceStr", ""));
        this.setAlreadyWaitTime(JsonHelper.optLong(json, "waitTime", 0));
        this.setFinishWaitTimeNotice(JsonHelper.optString(json, "over_waittimePriceStr_end", ""));
        // This value is replaced by the car_wait_time read further down; that read uses optLong
        // with default 0, so a missing car_wait_time leaves 0 rather than -1.
        this.setFreeWaitTime(JsonHelper.optLong(json, "base_time", -1));
        this.setBanner(new BannerBean(json));
        this.setOrderInfo(JsonHelper.optString(json, "orderProtocolText", ""));
        this.setTransportingFlag(JsonHelper.optInt(json, "waytocount", 0));
        this.setSendOrderWaitTime(JsonHelper.optLong(json, "orderwaittime", 0));
        setCheatFlag(JsonHelper.optInt(json, "cheat_flag", 0));
        setProfskillpromote(JsonHelper.optString(json, "special_skill_msg", ""));
        setShowToast(JsonHelper.optInt(json, "showtoast", 0));
        // Uses the plain optString, so a missing key gives an empty string; a literal "null" value
        // is blanked inside setExtraServe.
        setExtraServe(json.optString("professional_skill_mes"));
        setUseBalance(JsonHelper.optBigDecimal(json, "use_balance", "0"));
        this.setFreeWaitTime(json.optLong("car_wait_time"));
        this.setCancelHint(json.optString("cancel_order_system_text"));
        this.setComplaintAble(json.optBoolean("isComplaintAble"));
        this.setChangeOrderConfirmMsg(json.optString("change_order_confirm_msg"));
        this.setChangeOrderMsg(JsonHelper.optString(json, "change_order_msg", ""));
        this.setBigCarOrderWarning(JsonHelper.optString(json, "bigCarOrderWarning", ""));
        this.setElectronicTicketsUrl(JsonHelper.optString(json, "electronicTickets", ""));
        this.setWeight(JsonHelper.optString(json, "cargo_weight"));
        this.setCutMinusMoney(JsonHelper.optString(json, "cutMinusMoney", "0"));
        driverPoints = JSON.parseArray(JsonHelper.optString(json, "driverPoints", null), SYMapLatLng.class);
        isGD = JsonHelper.optInt(json, "isGD", 0);
        this.setAlreadyWaitedTime(JsonHelper.optLong(json, "alreadyWaitedTime", 0));
        // A missing unitTime defaults to 10000, the same value getUnitTime returns when no holder
        // exists.
        this.setUnitTime(JsonHelper.optLong(json, "unitTime", 10000));
        this.setUnitWaitPrice(JsonHelper.optDouble(json, "unitWaitPrice", 0));
    }

    /**
     * Builds one DriverStateBean per entry of the timeline array; if the key is absent the
     * timeline becomes an empty list, not null.
     */
    private void setDriverStateLine(JSONObject json) {
        List<DriverStateBean> driverStateBeans = new ArrayList<DriverStateBean>();
        JSONArray jsonArray = JsonHelper.optJSONArray(json, "timeline", null);
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                driverStateBeans.add(new DriverStateBean(jsonArray.optJSONObject(i)));
            }
        }
        DriverStateLine = driverStateBeans;
    }

    private List<String> orderDoc;

    public CouponsBean getCoupons() {
        return this.coupons;
    }

    public String getWaitTimeNotice() {
        return mWaitTimeNotice == null ? "" : mWaitTimeNotice.waitTimeNotice;
    }

    public long getFreeWaitTime() {
        return mWaitTimeNotice == null ? 0 : mWaitTimeNotice.freeWaitTime;
    }

    public String getFinishWaitTimeNotice() {
        return mWaitTimeNotice == null ? "" : mWaitTimeNotice.finishWaitTimeNotice;
    }

    public void setFinishWaitTimeNotice(String notice) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.finishWaitTimeNotice = notice;
    }

    public void setFreeWaitTime(long freeWaitTime) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.freeWaitTime = freeWaitTime;
    }

    public long getAlreadyWaitTime() {
        return mWaitTimeNotice == null ? 0 : mWaitTimeNotice.alreadyWaitTime;
    }

    /**
     * Separate from getAlreadyWaitTime: this one is filled from the alreadyWaitedTime key, the
     * other from waitTime.
     */
    public long getAlreadyWaitedTime() {
        return mWaitTimeNotice == null ? 0 : mWaitTimeNotice.alreadyWaitedTime;
    }

    public void setWaitTimeNotice(String waitTimeNotice) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.waitTimeNotice = waitTimeNotice;
    }

    public void setAlreadyWaitTime(long alreadyWaitTime) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.alreadyWaitTime = alreadyWaitTime;
    }

    public void setAlreadyWaitedTime(long alreadyWaitTime) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.alreadyWaitedTime = alreadyWaitTime;
    }

    public long getUnitTime() {
        return mWaitTimeNotice == null ? 10000 : mWaitTimeNotice.unitTime;
    }

    public void setUnitTime(long alreadyWaitTime) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.unitTime = alreadyWaitTime;
    }

    public double getUnitWaitPrice() {
        return mWaitTimeNotice == null ? 0 : mWaitTimeNotice.unitWaitPrice;
    }

    public void setUnitWaitPrice(double alreadyWaitTime) {
        if (mWaitTimeNotice == null)
            mWaitTimeNotice = new WaitTimeNotice();
        mWaitTimeNotice.unitWaitPrice = alreadyWaitTime;
    }

    public String getCash() {
        // Returns an empty string when no payment holder exists, not the "0" that the JSON
        // constructor uses as its default.
        return paymentStruct == null ? "" : paymentStruct.cash;
    }

    public String getBalance() {
        return paymentStruct == null ? "" : paymentStruct.balance;
    }

    public void setCheatFlag(int cheatFlag) {
        this.cheatFlag = cheatFlag;
    }

    /**
     * Only a cheat_flag of exactly 1 counts; any other value, nonzero included, returns false.
     */
    public boolean isCheating() {
        return cheatFlag == 1;
    }

    /**
     * Keeps the inherited price bean in step: the coupon fee becomes the coupon amount when the
     * coupon can be applied, and an empty string otherwise, including when null is passed.
     */
    public void setCoupons(CouponsBean couponsBean) {
        this.coupons = couponsBean;
        if (couponsBean != null && couponsBean.canUseCouponsMoney()) {
            prices.setCouponFee(couponsBean.getAmountString());
        } else {
            prices.setCouponFee("");
        }
    }

    /**
     * Blanks the coupon's id, amount and name but keeps the object; when no coupon exists nothing
     * happens, so the price coupon fee is left as it was.
     */
    public void clearCoupons() {
        if (coupons != null) {
            coupons.setCouponsId("");
            coupons.setAmount("");
            coupons.setName("");
            prices.setCouponFee("");
        }
    }

    public void setCash(String cash) {
        if (paymentStruct == null)
            paymentStruct = new PaymentStruct();
        this.paymentStruct.cash = cash;
    }

    public void setBalance(String balance) {
        if (paymentStruct == null)
            paymentStruct = new PaymentStruct();
        this.paymentStruct.balance = balance;
    }

    public List<String> getOrderGuideDoc() {
        return orderDoc;
    }

    public void setRemark(String remark) {
        // The literal text "null" is stored as a real null; every other value, the empty string
        // included, is kept as given.
        if (remark != null && remark.equals("null")) {
            this.remark = null;
        } else
            this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEwaiyaoqiu() {
        return ewaiyaoqiu;
    }

    public long getSendOrderWaitTime() {
        return sendOrderWaitTime;
    }

    public void setSendOrderWaitTime(long sendOrderWaitTime) {
        this.sendOrderWaitTime = sendOrderWaitTime;
    }

    public String getExtraServe() {
        return sExtraServe;
    }

    public void setExtraServe(String sExtraServe) {
        // Clears the literal "null" and any text identical to the remark before the remark is cut
        // out below.
        if (TextUtils.equals(sExtraServe, "null")) {
            sExtraServe = "";
        }
        if (TextUtils.equals(sExtraServe, remark)) {
            sExtraServe = "";
        }
        // 去掉文案中备注及其前面的分隔符
        if (!TextUtils.isEmpty(sExtraServe)) {
            if (!TextUtils.isEmpty(remark)) {
                if (sExtraServe.contains(remark)) {
                    int i = sExtraServe.indexOf(remark);
                    if (i != -1) {
                        // Keeps only the text before the remark and drops the one separator
                        // character in front of it. For "空调,abc" with remark "abc", i is 3 and the
                        // result is "空调"; a remark at index 0 gives an empty string through
                        // Math.max.
                        sExtraServe = sExtraServe.substring(0, Math.max(i - 1, 0));
                    }
                }
            }
        }
        this.sExtraServe = sExtraServe;
    }

    /**
     * 获取额外要求描述
     */
    public String getEwaiyaoqiuStr() {
        // Each comma-separated token is an index into EWYQ.values(), and the names are joined with
        // "、"; "0,2" yields the names of the first and third constants.
        EWYQ[] ewyqs = EWYQ.values();
        StringBuilder sb = new StringBuilder();
        String[] ss = ewaiyaoqiu.split(",");
        // Stays empty if any token fails to parse or is out of range, so one bad token discards
        // the whole description; an empty ewaiyaoqiu splits into one empty token and also returns
        // empty.
        String result = "";
        try {
            for (int i = 0; i < ss.length; i++) {
                sb.append(ewyqs[Integer.parseInt(ss[i])].getName());
                if (i != ss.length - 1) {
                    sb.append("、");
                }
            }
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 设置额外要求
     */
    public void setEwaiyaoqiu(String ewaiyaoqiu) {
        this.ewaiyaoqiu = ewaiyaoqiu == null ? "" : ewaiyaoqiu;
    }

    /**
     * 是否包含某额外服务
     */
    public boolean checkExtraService(int serviceId) {
        boolean isSet = false;
        if (ewaiyaoqiu == null)
            return false;
        String[] ss = ewaiyaoqiu.split(",");
        // A non-numeric token ends the search with whatever was found so far. With "3,x,5" and
        // serviceId 5 the result is false, while serviceId 3 returns true because the loop breaks
        // before reaching "x".
        try {
            for (int i = 0; i < ss.length; i++) {
                if (Integer.parseInt(ss[i]) == serviceId) {
                    isSet = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSet;
    }

    public String getCouponsId() {
        return coupons == null ? "" : coupons.getCouponsId();
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getValidCouponsId() {
        // Returns the id only when the coupon can currently be applied, otherwise an empty string.
        return coupons != null && coupons.canUseCouponsMoney() ? coupons.getCouponsId() : "";
    }

    public void setCouponsId(String couponsId) {
        if (couponsId == null)
            couponsId = "";
        if (coupons != null)
            coupons.setCouponsId(couponsId);
    }

    public String getDiscount() {
        return paymentStruct == null ? "" : paymentStruct.discount;
    }

    public void setDiscount(String discount) {
        if (paymentStruct == null)
            paymentStruct = new PaymentStruct();
        this.paymentStruct.discount = discount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getFormatedPoints() {
        return StringFormatter.create("获得积分:{points}").arg("points", points).build().toString();
    }

    public List<DriverStateBean> getDriverStateLine() {
        return DriverStateLine;
    }

    public void setDriverStateLine(List<DriverStateBean> driverStateLine) {
        DriverStateLine = driverStateLine;
    }

    public boolean hasPoints() {
        // Empty text and exactly "0" mean no points; a value such as "0.0" still counts as points.
        return !TextUtils.isEmpty(points) && !"0".equals(points);
    }

    public CharSequence getFormattedCoupons() {
        // compareTo == 1 keeps only strictly positive amounts; the result is then a StringBuilder
        // of 使用, the amount string and 元优惠券, and otherwise the empty string.
        return coupons != null && coupons.getAmount().compareTo(BigDecimal.ZERO) == 1 ? new StringBuilder("使用")
                .append(coupons.getAmountString()).append("元优惠券") : "";
    }

    public boolean hasDriverWaitted() {
        // True only when a driver is assigned, the free wait time is not negative and the state
        // equals code 4 (ORDER_STATUS_JIUWEI). Any exception yields false, for example a null
        // wait-time holder after the no-arg constructor.
        try {
            return hasDriver() && mWaitTimeNotice.freeWaitTime >= 0
                    && orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean arrivedAtTermination() {
        // The flag comes from the waytocount key; only 1 counts.
        return mTransportingFlag == 1;
    }

    public String getProfskillpromote() {
        return profSkillPromote;
    }

    public void setProfskillpromote(String profSkillPromote) {
        this.profSkillPromote = profSkillPromote;
    }

    public int getShowToast() {
        return showToast;
    }

    public void setShowToast(int showToast) {
        this.showToast = showToast;
    }

    public String getmOrderMode() {
        return mOrderMode;
    }

    public void setmOrderMode(String mOrderMode) {
        this.mOrderMode = mOrderMode;
    }

    public String getmProfessionServId() {
        return mProfessionServId;
    }

    public void setmProfessionServId(String mProfessionServId) {
        this.mProfessionServId = mProfessionServId;
    }

    public String getmCarTagId() {
        return mCarTagId;
    }

    public void setmCarTagId(String mCarTagId) {
        this.mCarTagId = mCarTagId;
    }

    public BigDecimal getUseBalance() {
        return bUseBalance;
    }

    public void setUseBalance(BigDecimal use_balance) {
        bUseBalance = use_balance;
    }

    public String getCancelHint() {
        return sCancelHint;
    }

    public void setCancelHint(String sCancelHint) {
        this.sCancelHint = sCancelHint;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCutMinusMoney() {
        return sCutMinusMoney;
    }

    public void setCutMinusMoney(String sCutMinusMoney) {
        this.sCutMinusMoney = sCutMinusMoney;
    }


    public boolean hasCutMinusMoney() {
        if (!TextUtils.isEmpty(sCutMinusMoney)) {
            // Only strictly positive amounts count; a non-numeric string makes the BigDecimal
            // constructor throw NumberFormatException, which is not caught here.
            return new BigDecimal(sCutMinusMoney).compareTo(BigDecimal.ZERO) == 1;
        } else {
            return false;
        }
    }


    /**
     * 将价格转换成json字符串
     */
    public String getJSONString() {

        // Price keys are written only when a price bean exists, and the car type name only when a
        // car type exists; with neither, the result is "{}".
        OrderPriceBean bean = this.getPriceBean();
        JSONObject json = new JSONObject();
        if (bean != null) {
            // A JSONException skips the remaining price keys but keeps those already put, and the
            // car type name is still attempted.
            try {
                json.put("distance", String.valueOf(bean.getPredistance()));
                json.put("totalPrice", bean.getTotalPrice().toString());
                json.put("basePrice", bean.getBaseprice().toString());
                json.put("distancePrice", bean.getDistanceprice().toString());
                json.put("waitPrice", bean.getWaitprice().toString());
                json.put("receiptPrice", bean.getBackprice());
                json.put("over_distance", bean.getOverdistance());
                json.put("couponPrice", bean.getCouponFee());
                json.put("floating_ratio", bean.getFloatingRatio().toString());
                json.put("floating_price", bean.getFloatingPrice().toString());
                json.put("realpay_price", bean.getRealPayPrice().toString());
                json.put("baseDistance", bean.getBasedistance());
                if (!TextUtils.isEmpty(this.getWeight())) {
                    json.put("cargo_weight", this.getWeight());
                }
                // The chosen city is looked up before the check and is used only when the order
                // has no city bean of its own.
                String cityId = CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity().getMCityId().toString();
                json.put("cityid", getCityBean() != null ? getCityBean().getMCityId().toString() : cityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CarTypeBean carTypeBean = this.getCarTypeBean();
        if (carTypeBean != null) {
            try {
                json.put("carTypeName", carTypeBean.getmCarName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json == null ? "" : json.toString();
    }

    public String getCountDownNum() {
        return countDownNum;
    }

    public void setCountDownNum(String countDownNum) {
        this.countDownNum = countDownNum;
    }


    public String getOrderSendingTypeStr() {
        return orderSendingTypeStr;
    }

    public void setOrderSendingTypeStr(String orderSendingTypeStr) {
        this.orderSendingTypeStr = orderSendingTypeStr;
    }

    public String getOrderSendingStr() {
        return orderSendingStr;
    }

    public void setOrderSendingStr(String orderSendingStr) {
        this.orderSendingStr = orderSendingStr;
    }

    public String getOrderSendingStrAfterCountDown() {
        return orderSendingStrAfterCountDown;
    }

    public void setOrderSendingStrAfterCountDown(String orderSendingStrAfterCountDown) {
        this.orderSendingStrAfterCountDown = orderSendingStrAfterCountDown;
    }

    public String getOrderSendingStrInCenter() {
        return orderSendingStrInCenter;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public OrderDetailsBean setOrderSendingStrInCenter(String orderSendingStrInCenter) {
        this.orderSendingStrInCenter = orderSendingStrInCenter;
        return this;
    }
}
