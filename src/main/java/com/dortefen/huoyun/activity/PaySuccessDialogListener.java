/*
 * Handles the positive button of the top-up success dialog. It posts a PaySuccEvent through
 * EventBusHelper.post2, returns RESULT_OK with the pay number under "paynum", and closes the
 * payment confirmation page.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.event.PaySuccEvent;

/**
 * 充值成功：通知各页面刷新余额，带着支付单号结束本页
 */
class PaySuccessDialogListener implements DialogManager.PositiveButtonListener {
    final PaymentConfirmationActivity activity;
    final String paynum;

    PaySuccessDialogListener(PaymentConfirmationActivity activity, String paynum) {
        this.activity = activity;
        this.paynum = paynum;
    }

    @Override
    public void onPositiveButtonClicked(String text) {
        EventBusHelper.post2(new PaySuccEvent());
        // The result is set before finish so that the opening page receives it in
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("paynum", paynum));
        activity.finish();
    }
}
