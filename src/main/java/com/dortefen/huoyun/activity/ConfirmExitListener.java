/*
 * Positive-button listener of a dialog that finishes the activity it was given; the text passed in
 * is ignored.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;

import com.dortefen.huoyun.utils.DialogManager;

/**
 * Confirming the leave-without-saving dialog closes the screen.
 */
public class ConfirmExitListener implements DialogManager.PositiveButtonListener {

    private final Activity activity;

    public ConfirmExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClicked(String str) {
        activity.finish();
    }
}
