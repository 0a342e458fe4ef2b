/*
 * Handles one charge-result query: a good response whose data has result 1 shows success with
 * paynum. Any other outcome asks again in 2 s through the activity's handler while retryCount is
 * positive, and otherwise reports the result as unknown.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 充值结果：result 1 已到账；未到账时稍后再查，次数用完后提示未获取到结果
 */
class ChargeResultCallback implements ServiceTask.ServiceTaskListener {
    final PaymentConfirmationActivity activity;

    ChargeResultCallback(PaymentConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ComTaskResult(ServiceResponse response) {
        ToastUtils.dismissLoading();
        if (response != null && !response.isNetworkError() && response.getCode() == 0) {
            try {
                // A failed cast or parse lands in the catch and falls through to the retry step.
                JSONObject data = (JSONObject) response.getJsonTokener().nextValue();
                if (data.optInt("result") == 1) {
                    activity.showPaySuccess(data.optString("paynum"));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This callback does not lower retryCount.
        if (activity.retryCount > 0) {
            activity.handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            activity.showResultUnknown();
        }
    }
}
