package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * The confirm button of the exit dialog of the tab home: closes the home page, which ends the app.
 */
class ExitDialogListener implements DialogUtils.PositiveListener {
    private final FragmentTabPager activity;

    ExitDialogListener(FragmentTabPager activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClicked(String value) {
        activity.finish();
    }
}
