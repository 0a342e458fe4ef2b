/*
 * Adapts the Alipay PayResult to the older getter names: getPayOrderId returns the order id, and
 * getResultDesc and getResultMsg both return the same message.
 */
package com.dortefen.huoyun.payresult;

import java.util.Map;

/**
 * 同 com.dortefen.huoyun.common.PayResult；支付宝的结果以此类交给回调
 */
public class PayResult extends com.dortefen.huoyun.alipay.PayResult {

    public PayResult(Map<String, String> raw, String orderId) {
        super(raw, orderId);
    }

    public String getPayOrderId() {
        return getOrderId();
    }

    public String getResultDesc() {
        return getMessage();
    }

    public String getResultMsg() {
        return getMessage();
    }
}
