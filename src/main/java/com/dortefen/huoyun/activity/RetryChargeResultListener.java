/*
 * Asks the server again for the top-up result when the dialog's positive button is pressed,
 * through the page's requestChargeResult.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.utils.DialogManager;

class RetryChargeResultListener implements DialogManager.PositiveButtonListener {
    final PaymentConfirmationActivity activity;

    RetryChargeResultListener(PaymentConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClicked(String text) {
        activity.requestChargeResult();
    }
}
