/*
 * Names the card modules that can be shown, each with a Chinese label and a code string from "1"
 * to "5".
 */
package com.dortefen.huoyun.bean;

public enum ModuleCardEnum {
    /**
     * 订单基本信息
     */
    ORDER_INFO("订单基本信息", "1"),

    /**
     * 司机评价
     */
    EVALUATION("司机评价", "2"),

    /**
     * 分享领红包
     */
    SHARE_REDBAG("分享领红包", "3"),

    /**
     * 匿名问卷
     */
    QUESTIONNAIIRE("匿名问卷", "4"),

    /**
     * 广告位
     */
    ADVERTISE("广告位", "5");

    /**
     * Public and not final, so callers may read them directly as well as through the getters, and
     * any assignment changes the shared constant for everyone.
     */
    public String name;
    public String value;

    private ModuleCardEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
