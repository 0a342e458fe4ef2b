/*
 * Handles the server's answer to a top-up started from a web page and reports the outcome as text
 * through the bridge's CallBackFunction. A missing or refused answer is reported at once.
 * Otherwise the data goes to the WeChat or Alipay SDK, and the SDK's result arrives later in the
 * inner callback.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.common.PayResult;
import com.dortefen.huoyun.pay.PayAction;
import com.dortefen.huoyun.utils.AlipayBuilder;
import com.dortefen.huoyun.utils.PayManager;
import com.dortefen.ralsario.http.CommonBeanInLib;
import com.dortefen.ralsario.pay.PayRequest;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;

/**
 * 充值参数返回后调起支付（2 微信：data为支付参数；1 支付宝：data为订单信息），结果文字交给页面
 */
class PayWebViewRequestCallback implements PayRequest.PayCallback {
    final PayWebViewActivity activity;
    final int payType;
    final CallBackFunction function;

    PayWebViewRequestCallback(PayWebViewActivity activity, int payType, CallBackFunction function) {
        this.activity = activity;
        this.payType = payType;
        this.function = function;
    }

    @Override
    public void onResult(CommonBeanInLib bean) {
        if (bean == null || bean.getCode() != 0) {
            function.onCallBack(bean == null ? "网络异常" : bean.getCodeMsg());
            return;
        }
        PayAction.Callback callback = new PayAction.Callback() {
            @Override
            public void onResult(Object result) {
                // WeChat results arrive as a BaseResp, where errCode 0 means success. Any other
                // result is read as an Alipay PayResult, where status 9000 counts as paid. Paid
                // maps to message code 0 and anything else maps to -5.
                boolean paid = result instanceof BaseResp ? ((BaseResp) result).errCode == 0
                        : ((PayResult) result).getResultStatus() == 9000;
                function.onCallBack(PayManager.getInstance().getErrorMessage(paid ? 0 : -5));
            }
        };
        int code;
        // Any exception while reading the data or starting the SDK becomes code -4. This includes
        // data of the wrong JSON type for the JSONArray cast.
        try {
            Object data = bean.getData().nextValue();
            if (payType == 2) {
                code = PayManager.getInstance().payWechatSdk(activity, (JSONArray) data, callback);
            } else {
                code = AlipayBuilder.newBuilder(activity).setOrderInfo(String.valueOf(data)).setCallback(callback).pay().execute();
            }
        } catch (Exception e) {
            code = -4;
        }
        // Code 1 means the SDK started and will answer through the callback, so only the other
        // codes are reported here.
        if (code != 1) {
            function.onCallBack(PayManager.getInstance().getErrorMessage(code));
        }
    }
}
