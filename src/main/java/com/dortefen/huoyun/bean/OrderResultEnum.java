/*
 * Enumerates ordering outcomes: code "0" marks a successful order, and "1" to "4" each name a
 * reason the order was blocked or rejected.
 */
package com.dortefen.huoyun.bean;

public enum OrderResultEnum {
    /**
     * 成功下单
     */
    SUCCESS("成功下单", "0"),

    /**
     * 未登录被拦截
     */
    FAILED_UNLOGIN("未登录被拦截", "1"),

    /**
     * 黑名单被拦截
     */
    FAILED_BLACK("黑名单被拦截", "2"),

    /**
     * 未支付订单被拦截
     */
    FAILED_UNPAID("未支付订单被拦截", "3"),

    /**
     * 数据不完整
     */
    FAILED_ILEGALDATA("数据不完整", "4");

    private String name;
    /**
     * Code string; only SUCCESS uses "0", so a check against "0" separates success from every
     * failure.
     */
    private String value;

    private OrderResultEnum(String name, String value) {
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
