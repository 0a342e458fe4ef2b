/*
 * Builds a RechargeBean from the "paraments" object of the page's request and passes it, together
 * with the bridge callback, to payByWechat.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.bean.RechargeBean;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面发起的微信充值：{"paraments":{套餐}}
 */
class WxPayRechargeHandler implements BridgeHandler {
    final PayWebViewActivity activity;

    WxPayRechargeHandler(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            activity.payByWechat(new RechargeBean(new JSONObject(data).getJSONObject("paraments")), function);
        } catch (JSONException e) {
            // Malformed JSON or a missing "paraments" object sends the exception text back to the
            // page, and no payment is started.
            function.onCallBack(e.toString());
        }
    }
}
