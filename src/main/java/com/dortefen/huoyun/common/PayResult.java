package com.dortefen.huoyun.common;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 9000 支付成功，6001 用户取消，其余为失败
 */
public class PayResult {
    private int resultStatus;
    private String message;
    private String orderId;

    public PayResult(Map<String, String> raw, String orderId) {
        String status = raw == null ? null : raw.get("resultStatus");
        this.resultStatus = TextUtils.isEmpty(status) ? -1 : Integer.parseInt(status);
        this.message = raw == null ? null : raw.get("memo");
        this.orderId = orderId;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }
}
