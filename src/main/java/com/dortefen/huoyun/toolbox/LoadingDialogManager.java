package com.dortefen.huoyun.toolbox;

import android.app.Activity;

import com.dortefen.huoyun.utils.ToastUtils;

/**
 * The loading dialog of the older pages: bound to the page that shows it, closed by reset.
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    private Activity activity;

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showLoading(activity, message);
        }
    }

    public void reset() {
        ToastUtils.dismissLoading();
    }
}
