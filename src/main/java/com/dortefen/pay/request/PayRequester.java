/*
 * Static pass-through that forwards the activity, address, form parameters, payment parameters and
 * callback unchanged to PayRequest.sendPayRequest.
 */
package com.dortefen.pay.request;

import android.app.Activity;

import com.dortefen.pay.model.PayParams;
import com.dortefen.ralsario.pay.PayRequest;

import java.util.Map;

/**
 * 发送充值支付请求，参数加密与请求由PayRequest完成
 */
public class PayRequester {

    public static void send(Activity activity, String url, Map<Object, Object> params, PayParams payParams, PayRequest.PayCallback callback) {
        PayRequest.sendPayRequest(activity, url, params, payParams, callback);
    }
}
