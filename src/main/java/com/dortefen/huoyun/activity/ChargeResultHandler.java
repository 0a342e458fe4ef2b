/*
 * Handler on the main looper that runs another charge-result query for each message it gets,
 * unless the activity is finishing.
 */
package com.dortefen.huoyun.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 稍后再次查询充值结果
 */
class ChargeResultHandler extends Handler {
    final PaymentConfirmationActivity activity;

    ChargeResultHandler(PaymentConfirmationActivity activity) {
        // The main looper makes the request start on the UI thread, whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            activity.requestChargeResult();
        }
    }
}
