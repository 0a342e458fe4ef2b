/*
 * Shows the loading indicator and a message dialog for the page passed to attach. Both are skipped
 * while no page is attached or the page is finishing.
 */
package com.dortefen.huoyun.toolbox;

import android.app.Activity;

import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * Loading and message dialogs of the older order pages, shown on the attached page.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private Activity activity;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String message) {
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showLoading(activity, message);
        }
    }

    /**
     * Not guarded by the page check, so it runs even when no page is attached or the page is
     * finishing.
     */
    public void dismiss() {
        ToastUtils.dismissLoading();
    }

    public void showDialog(CharSequence message, CharSequence positiveText, DialogUtils.PositiveListener positiveListener,
                           CharSequence negativeText, DialogUtils.NegativeListener negativeListener) {
        if (activity != null && !activity.isFinishing()) {
            // The title is always empty. The message, buttons and listeners go on to DialogUtils
            // unchanged.
            DialogUtils.getInstance().showDialog(activity, "", message, positiveText, positiveListener, negativeText,
                    negativeListener);
        }
    }
}
