/*
 * Holds one points-exchange coupon read from a JSON object and turns its fields into two styled
 * strings for display. The constructor fills four string fields from fixed JSON keys. The two
 * formatting methods read those fields through the getters, join two of them, and give the leading
 * part and the rest different spans, so the split point is simply the length of the first part.
 */
package com.dortefen.huoyun.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 积分优惠券Bean
 */
public class BonusPointBean {

    /**
     * Falls back to "0", the default passed to JsonHelper, when the money key is absent.
     */
    private String money; //代金券的面值
    private String points; //积分
    private String name;
    private String subName; //优惠券的名字

    public BonusPointBean(JSONObject json) {
        // A null json leaves all four fields null.
        if (json != null) {
            money = JsonHelper.optString(json, "money", "0");
            points = JsonHelper.optString(json, "integrationValue", "");
            name = JsonHelper.optString(json, "discountValid", "");
            subName = JsonHelper.optString(json, "discountName", "");
        }
    }

    public String getMoney() {
        return money;
    }

    public String getPoints() {
        return points;
    }

    public String getName() {
        return name;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    //获取优惠券标题
    public SpannableStringBuilder getFormatedTitle(Context context) {
        // The money text comes first and offset records where it ends, so the two size spans meet
        // exactly at that boundary; for example, money "10" and name "ab" give offset 2, a big
        // span over [0,2) and a small span over [2,4).
        StringBuilder titleSb = new StringBuilder(getMoney());
        int offset = titleSb.length();
        titleSb.append(getName());
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(titleSb);
        // 38 and 18 are passed through ToastUtils.dp2px before being used as absolute span sizes.
        int bigSize = ToastUtils.dp2px(context, 38);
        int smallSize = ToastUtils.dp2px(context, 18);
        spanBuilder.setSpan(new AbsoluteSizeSpan(bigSize), 0, offset,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new AbsoluteSizeSpan(smallSize), offset, titleSb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    //获取优惠券内容
    public SpannableStringBuilder getFormatedContext(Context context) {
        StringBuilder titleSb = new StringBuilder();
        if (!TextUtils.isEmpty(getPoints())) {
            titleSb.append(getPoints());
        }
        // When points is null or empty, offset is 0, so the first colour span is empty and the
        // whole subName takes the second colour; points "200" with subName "xy" gives offset 3.
        int offset = points == null ? 0 : points.length();
        titleSb.append(getSubName());
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(titleSb);
        spanBuilder.setSpan(new ForegroundColorSpan(0xFFE6454A), 0, offset,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(0xFF666666), offset, titleSb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

}
