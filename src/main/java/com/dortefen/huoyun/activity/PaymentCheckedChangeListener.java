/*
 * Keeps the WeChat and Alipay radios exclusive by unchecking the other one whenever either is
 * checked. After every change it recomputes whether the pay button is enabled.
 */
package com.dortefen.huoyun.activity;

import android.widget.CompoundButton;

/**
 * 微信、支付宝二选一；勾选充值协议后才能支付
 */
class PaymentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentConfirmationActivity activity;

    PaymentCheckedChangeListener(PaymentConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && buttonView == activity.wxRadio) {
            activity.aliRadio.setChecked(false);
        } else if (isChecked && buttonView == activity.aliRadio) {
            activity.wxRadio.setChecked(false);
        }
        // The button state comes from the agreement box on every call, so a radio change never
        // enables payment while the agreement is unchecked.
        activity.payButton.setEnabled(activity.agreementCheck.isChecked());
    }
}
