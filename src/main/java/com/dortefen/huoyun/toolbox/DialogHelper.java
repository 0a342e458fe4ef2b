/*
 * Shows a two-button message dialog on the page last given to init, using the utils
 * DialogManager's common dialog with centred gravity. Each button's click is passed on to the
 * View.OnClickListener given for that button, so the older pages can keep their click-listener
 * style.
 */
package com.dortefen.huoyun.toolbox;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.dortefen.huoyun.utils.DialogManager;

/**
 * Message dialog of the older order pages, shown on the page given to init; each button hands
 * its click to the listener given for it.
 */
public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    /**
     * Kept until the next init replaces it. showDialog does nothing while it is null or its page
     * is finishing, so init must come first.
     */
    private FragmentActivity activity;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void init(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String message, int icon, String positiveText, final View.OnClickListener positiveListener,
                           String negativeText, final View.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog's string argument is dropped and each listener receives a null view, so a
        // listener must not use its view. A null listener makes that button's click do nothing
        // here.
        DialogManager.getInstance().showCommonDialog(activity, title, message, icon, positiveText,
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String str) {
                        if (positiveListener != null) {
                            positiveListener.onClick(null);
                        }
                    }
                }, negativeText, new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String str) {
                        if (negativeListener != null) {
                            negativeListener.onClick(null);
                        }
                    }
                }, Gravity.CENTER);
    }
}
