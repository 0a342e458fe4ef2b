/*
 * Holds one coupon and answers display and eligibility questions from its fields. An instance is
 * built either from an ID, amount string and name, or from a server JSON object that supplies a
 * default for every key. canUseCouponsMoney combines the null-ID, state, validity and "unused"
 * checks. getCouponFullName and getFormatedSubTitle build their display text from those same
 * checks. isDiscount, isForAmmount and isForFree sort the coupon by comparing amount and discount
 * with zero.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.huoyun.utils.JsonHelper;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class CouponsBean implements Serializable {

    private static final long serialVersionUID = 453903463246811375L;
    protected String discountid = ""; // 优惠券ID
    protected String codeid = ""; // 优惠码ID
    protected int state = 0; // 优惠券状态，见 STATE_* 常量
    protected BigDecimal amount = null; // 抵用券的金额
    protected String endtime = "";
    protected String name = "";
    protected String type = "";
    protected String bindtime = "";
    protected String starttime = "";
    /**
     * Only 0 means usable (see isValidate), so the default of 1 leaves a coupon unusable until a
     * valid value is set.
     */
    private int valid = 1;
    protected int cityid = 0; // 城市id 0 不限制

    protected BigDecimal discount = null; // 折扣率
    protected BigDecimal sumlimit = null; // 抵用券限制的最小订单金额

    public static final int COUPON_TYPE_DEFAULT = 0;
    public static final int COUPON_TYPE_ONLINE = 1;
    /**
     * Holds one of the COUPON_TYPE_* values, but any int read from JSON is stored unchecked.
     */
    protected int iCouponType = COUPON_TYPE_DEFAULT;
    protected String rules;
    private String invalidateReason;
    protected String couponSubName;

    /**
     * A null or empty amount becomes zero, while a non-numeric one makes BigDecimal throw
     * NumberFormatException. discount and sumlimit stay null, and state 0 matches no STATE_*
     * constant, so canUseCouponsMoney is false for objects built here.
     */
    public CouponsBean(String discountid, String amount, String name) {

        this.discountid = discountid;
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        this.amount = new BigDecimal(amount);
        this.name = name;
    }

    public CouponsBean(JSONObject bean) {
        discountid = JsonHelper.optString(bean, "discountid", ""); // 优惠券ID
        codeid = JsonHelper.optString(bean, "code", ""); // 优惠码ID
        // A missing state defaults to STATE_GUOQI, so a coupon without a state is never usable.
        state = JsonHelper.optInt(bean, "state", STATE_GUOQI);
        amount = JsonHelper.optBigDecimal(bean, "amount", "0"); // 抵用券的金额
        cityid = JsonHelper.optInt(bean, "city_id", 0); // 城市id 0 不限制
        discount = JsonHelper.optBigDecimal(bean, "discount", "0"); // 折扣率
        sumlimit = JsonHelper.optBigDecimal(bean, "sumlimit", "0"); // 抵用券限制的最小订单金额
        endtime = JsonHelper.optString(bean, "endtime", "");
        type = JsonHelper.optString(bean, "couponstype", "");
        rules = JsonHelper.optString(bean, "couponsrules", "");
        // The default name is the same text getCouponFullName shows for an unusable coupon.
        name = JsonHelper.optString(bean, "typename", "无可用优惠券");
        bindtime = JsonHelper.optString(bean, "bindtime", "");
        starttime = JsonHelper.optString(bean, "starttime", "");
        valid = JsonHelper.optInt(bean, "valid", 1); // 0可用
        invalidateReason = JsonHelper.optString(bean, "unvalidreason", "");
        couponSubName = JsonHelper.optString(bean, "couponSubName", "");
        // Read straight from the JSONObject; a missing or non-numeric value falls back to
        // COUPON_TYPE_DEFAULT.
        iCouponType = bean.optInt("couponType", COUPON_TYPE_DEFAULT);

    }

    public String getCodeid() {
        return codeid;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getAmountString() {
        return amount.toString();
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    /**
     * Scales the rate by ten and splits it at the decimal point, keeping at most one fraction
     * digit, truncated rather than rounded. For example 0.856 gives 8.560 and ["8","5"], while 1
     * gives 10 and ["10",""]. 0.9 gives 9.0, whose one-digit fraction "0" is kept as is.
     */
    public String[] getDiscountArray() {
        String[] result = discount.multiply(BigDecimal.TEN).toString().split("\\.");
        if (result.length < 2) {
            result = new String[]{result[0], ""};
        }
        if (!TextUtils.isEmpty(result[1]) && result[1].length() >= 2) {
            result[1] = result[1].substring(0, 1);
        }
        return result;
    }

    /**
     * Joins the parts from getDiscountArray, adding the point only when a fraction exists. For
     * example ["8","5"] gives "8.5" and ["10",""] gives "10".
     */
    public String getDiscountString() {
        String[] arr = getDiscountArray();
        StringBuilder result = new StringBuilder(arr[0]);
        if (!TextUtils.isEmpty(arr[1])) {
            result.append(".").append(arr[1]);
        }
        return result.toString();
    }

    public BigDecimal getSumlimit() {
        return sumlimit;
    }

    public int getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }

    public String getBindtime() {
        return bindtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        this.amount = new BigDecimal(amount);
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setSumlimit(BigDecimal sumlimit) {
        this.sumlimit = sumlimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBindtime(String bindtime) {
        this.bindtime = bindtime;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCouponsId() {
        return discountid;
    }

    public void setCouponsId(String couponsId) {
        discountid = couponsId;
    }

    public String getCouponSubName() {
        return couponSubName;
    }

    /**
     * A usable coupon with amount 10 and name x shows "10元x", and the amount keeps its BigDecimal
     * scale, so 10.00 stays "10.00". The "不使用优惠券" entry shows its own name, and every other coupon
     * shows "无可用优惠券".
     */
    public String getCouponFullName() {
        return canUseCouponsMoney() ? amount + "元" + name : isUnused() ? name : "无可用优惠券";

    }

    /**
     * All four checks must pass: a numeric non-placeholder ID, STATE_YOUXIAO, valid == 0, and not
     * the "unused" entry.
     */
    public boolean canUseCouponsMoney() {
        return !isNullCoupon() && isYouXiao() && isValidate() && !isUnused();
    }

    public String getFullEndTime() {
        return TextUtils.isEmpty(endtime) ? "" : ("有效期至:" + endtime);
    }

    public boolean isYouXiao() {
        return STATE_YOUXIAO == state;
    }

    // 空、"0"、"2" 或非纯数字的ID视为无优惠券
    public boolean isNullCoupon() {
        // TextUtils.isEmpty runs first, so a null ID set through setCouponsId returns true before
        // matches is called.
        return TextUtils.isEmpty(discountid) || "0".equals(discountid) || "2".equals(discountid)
                || !discountid.matches("\\d+");
    }

    /**
     * The placeholder entry is recognised only by an exact match on its name text.
     */
    public boolean isUnused() {
        return "不使用优惠券".equals(name);
    }

    /**
     * Only STATE_YOUXIAO makes isYouXiao true. The JSON constructor defaults to STATE_GUOQI.
     */
    public static final int STATE_YISHIYONG = 2;
    public static final int STATE_GUOQI = 1;
    public static final int STATE_YOUXIAO = 3;

    /**
     * Zero and negative city IDs both count as not city-restricted.
     */
    public boolean isSpecialCity() {
        return getCityid() > 0;
    }

    /**
     * BigDecimal.compareTo returns -1, 0 or 1, so == 1 means greater than zero. A null amount or
     * discount throws NullPointerException, which is caught and gives false. For example amount 0
     * with discount 0.85 gives true.
     */
    public boolean isDiscount() {
        try {
            // amount为0且discount大于0，为折扣券
            if (getAmount().compareTo(BigDecimal.ZERO) == 0 && getDiscount().compareTo(BigDecimal.ZERO) == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when amount > 0 or discount is zero. So amount 0 with discount 0 is also isForFree, and
     * amount 5 with discount 0.9 is true here but false for isDiscount. Null fields give false
     * through the catch.
     */
    public boolean isForAmmount() {
        try {
            // 金额大于0，为满减券
            if (getAmount().compareTo(BigDecimal.ZERO) == 1) {
                return true;
            }

            if (getDiscount().compareTo(BigDecimal.ZERO) == 0) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This overlaps isForAmmount, which is also true for amount 0 with discount 0, so callers that
     * check several kinds depend on which one they test first.
     */
    public boolean isForFree() {
        try {
            // amount与discount均为0
            if (getAmount().compareTo(BigDecimal.ZERO) == 0 && getDiscount().compareTo(BigDecimal.ZERO) == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getInvalidateReason() {
        return invalidateReason;
    }

    public void setInvalidateReason(String invalidateReason) {
        this.invalidateReason = invalidateReason;
    }

    /**
     * An invalid coupon shows the server's reason, which is "" when the JSON had no unvalidreason.
     */
    public String getFormatedSubTitle() {
        return isValidate() ? ("有效期:" + getStarttime() + "-" + getEndtime()) : getInvalidateReason();
    }

    /**
     * With the JSON default of 1, a missing valid key makes the coupon invalid.
     */
    public boolean isValidate() {
        return valid == 0;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getCouponType() {
        return iCouponType;
    }

    public void setCouponType(int type) {
        iCouponType = type;
    }
}
