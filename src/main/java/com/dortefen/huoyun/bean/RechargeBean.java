/*
 * Describes one recharge plan: the charged amount, the coupon amount and a list of coupon
 * descriptions parsed from a single "+"-joined string. getCouponsList splits that string when the
 * object is built, and getCouponsListInMap later regroups the list into rows of two for display.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.huoyun.utils.JsonHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RechargeBean implements Serializable {

    private static final long serialVersionUID = 3569700149393066161L;

    private BigDecimal chargeAmount; //交易金额

    private BigDecimal couponAmount; //优惠券金额

    private List<String> couponsDetails; //优惠券详情

    private String planid;

    public RechargeBean(JSONObject json) {
        // TODO 这里也没有做空判断
        planid = json.optString("planid");
        // A missing key parses as zero for both amounts.
        chargeAmount = JsonHelper.optBigDecimal(json, "pay_allmoney", "0");
        couponAmount = JsonHelper.optBigDecimal(json, "couponsmoney", "0");
        couponsDetails = getCouponsList(JsonHelper.optString(json, "couponsdetail", ""));
    }

    public BigDecimal getChargeAmount() {
        return chargeAmount;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public List<String> getCouponsDetails() {
        return couponsDetails;
    }

    public void setChargeAmount(BigDecimal chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponsDetails(List<String> couponsDetails) {
        this.couponsDetails = couponsDetails;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    /**
     * 将优惠券分割成1行两个的样式
     */
    public List<HashMap<String, String>> getCouponsListInMap() {
        // Walks the list two items at a time, and an odd final item gets an empty second_text. For
        // ["a","b","c"] the result is [{first_text:a, second_text:b}, {first_text:c,
        // second_text:""}], and an empty list gives an empty result.
        List<HashMap<String, String>> conponList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < couponsDetails.size();) {
            HashMap<String, String> couponMap = new HashMap<String, String>();
            couponMap.put("first_text", couponsDetails.get(i));
            if ((i + 1) < couponsDetails.size()) {
                couponMap.put("second_text", couponsDetails.get(i + 1));
            } else {
                couponMap.put("second_text", "");
            }
            conponList.add(couponMap);
            i = i + 2;
        }
        return conponList;
    }

    /**
     * 组装优惠券
     */
    public ArrayList<String> getCouponsList(String couponStr) {
        ArrayList<String> cList = new ArrayList<String>();
        // Null or empty input gives an empty list, and text without "+" becomes a single item. For
        // "5元券+10元券" the split yields two items. split drops trailing empty strings, so "a+" gives
        // just "a", while "+a" keeps a leading empty item.
        if (!TextUtils.isEmpty(couponStr)) {
            if (couponStr.contains("+")) {
                try {
                    // 加号是正则元字符，需要转义
                    String[] items = couponStr.split("\\+");
                    for (String item : items) {
                        cList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cList.add(couponStr);
            }
        }
        return cList;
    }

}
