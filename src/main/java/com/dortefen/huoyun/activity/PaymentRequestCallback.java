/*
 * Receives the server's payment parameters for a top-up and starts the WeChat or Alipay SDK with
 * them, keeping shared state in HuoYunApplication. payStatus becomes "begin" once the SDK has
 * started and is cleared when the SDK's result comes back. A paid result leads to the page's
 * requestChargeResult, and any other result leads to showPayFailed. Failures to start are shown as
 * a toast, except code -10, which calls showWechatNotInstalled.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.common.PayResult;
import com.dortefen.huoyun.pay.PayAction;
import com.dortefen.huoyun.utils.AlipayBuilder;
import com.dortefen.huoyun.utils.PayManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.ralsario.http.CommonBeanInLib;
import com.dortefen.ralsario.pay.PayRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付参数返回后调起微信（2）或支付宝（1）；支付结束后向服务器查询充值结果
 */
class PaymentRequestCallback implements PayRequest.PayCallback {
    final PaymentConfirmationActivity activity;
    final int requestType;

    PaymentRequestCallback(PaymentConfirmationActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onResult(CommonBeanInLib bean) {
        // The loading indicator is dismissed first so that it goes away on every path, including
        // the early return.
        ToastUtils.dismissLoading();
        if (bean == null || bean.getCode() != 0) {
            ToastUtils.showToast(activity, bean == null ? "网络异常" : bean.getCodeMsg());
            return;
        }
        PayAction.Callback callback = new PayAction.Callback() {
            @Override
            public void onResult(Object result) {
                // payStatus is cleared before the result is judged, so the "begin" marker lasts
                // only until the SDK reports back.
                HuoYunApplication.payStatus = "";
                boolean paid = result instanceof BaseResp ? ((BaseResp) result).errCode == 0
                        : ((PayResult) result).getResultStatus() == 9000;
                if (paid) {
                    activity.requestChargeResult();
                } else {
                    activity.showPayFailed();
                }
            }
        };
        int code;
        try {
            if (requestType == 2) {
                // WeChat's parameters come as name/value pairs, read as PayManager reads them
                code = PayManager.getInstance().payWechatSdk(activity, (JSONArray) bean.getData().nextValue(), callback);
                // For WeChat the order id is copied from memberPayID rather than read from the
                // answer. For Alipay it comes from the answer's payOrderId.
                HuoYunApplication.orderId = HuoYunApplication.memberPayID;
            } else {
                JSONObject data = (JSONObject) bean.getData().nextValue();
                HuoYunApplication.orderId = data.optString("payOrderId");
                // The order info is the "orderinfo" field, or the whole data object as text when
                // that field is absent.
                code = AlipayBuilder.newBuilder(activity).setOrderInfo(data.optString("orderinfo", data.toString()))
                        .setCallback(callback).pay().execute();
            }
        } catch (Exception e) {
            // A parse failure or a wrong cast becomes code -4, which ends in the error toast for
            // that code.
            code = -4;
        }
        if (code == 1) {
            HuoYunApplication.payStatus = "begin";
        } else if (code == -10) {
            activity.showWechatNotInstalled();
        } else {
            ToastUtils.showToast(activity, PayManager.getInstance().getErrorMessage(code));
        }
    }
}
