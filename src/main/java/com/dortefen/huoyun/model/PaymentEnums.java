package com.dortefen.huoyun.model;

/**
 * 支付相关的枚举
 */
public class PaymentEnums {

    /**
     * 付款时间：出发前付款 / 到达后付款（ordinal 即提交的值）
     */
    public enum PayTimeType {
        beforestart,
        afterarrived
    }
}
