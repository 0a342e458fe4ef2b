/*
 * Exposes the shared PayResult's status and message under the names getCode and getMemo.
 */
package com.dortefen.huoyun.alipay;

import java.util.Map;

/**
 * 同 com.dortefen.huoyun.common.PayResult
 */
public class PayResult extends com.dortefen.huoyun.common.PayResult {

    public PayResult(Map<String, String> raw, String orderId) {
        super(raw, orderId);
    }

    public int getCode() {
        return getResultStatus();
    }

    public String getMemo() {
        return getMessage();
    }
}
