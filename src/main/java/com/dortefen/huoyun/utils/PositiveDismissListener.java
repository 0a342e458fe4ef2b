/*
 * Click handler that reports the click to VdsAgent, dismisses every dialog tracked by the held
 * DialogManager, and then calls the positive listener with an empty string if one is set.
 */
package com.dortefen.huoyun.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击后消失
 */
class PositiveDismissListener implements View.OnClickListener {
    DialogManager.PositiveButtonListener positiveListener;
    DialogManager manager;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        manager.dismissAll();
        if (positiveListener != null) {
            positiveListener.onPositiveButtonClicked("");
        }
    }
}
