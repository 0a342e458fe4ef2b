/*
 * Confirmation dialog that, on the positive button, opens the link stored under "move_house_str"
 * through SYRouter, notifies a listener with an empty string and dismisses. The negative button
 * only notifies and dismisses. Its own listener fields, positiveListener3 and negativeListener3,
 * are filled by the overridden setters and are the ones both buttons read.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class MoveHouseDialog extends CustomInputDialog {


    /**
     * This field is per instance, so each dialog keeps the link read from its own arguments.
     */
    private String moveHouseStr;


    @Override
    protected void readArguments() {
        // The parent's arguments are read first; the link is null if the key is missing.
        super.readArguments();
        moveHouseStr = getArguments().getString("move_house_str");
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder alertBuilder) {
        super.configureBuilder(alertBuilder);
        alertBuilder.setPositiveButtonText(getString(R.string.btn_movehouse), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                // Routing runs before the listener callback and the dismiss, so the listener sees
                // the navigation already started.
                SYRouter.getInstance().autoLink(context, moveHouseStr);

                if (positiveListener3 != null) {
                    // The listener always receives an empty string; this dialog has no input value
                    // to report.
                    positiveListener3.onPositiveButtonClicked("");
                }
                MoveHouseDialog.this.dismissAllowingStateLoss();
            }
        });
        alertBuilder.setNegativeButtonText(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                if (negativeListener3 != null) {
                    // The negative listener is optional, and the dialog dismisses either way.
                    negativeListener3.onNegativeButtonClicked("");
                }
                MoveHouseDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_move_house_dialog;
    }


    @Override
    public void setPositiveListener(DialogManager.PositiveButtonListener positiveListener2) {
        this.positiveListener3 = positiveListener2;
    }

    @Override
    public void setNegativeListener(DialogManager.NegativeButtonListener negativeListener1) {
        this.negativeListener3 = negativeListener1;
    }


    /**
     * Plain fields, not arguments, so they are null after recreation until the setters run again.
     */
    protected DialogManager.PositiveButtonListener positiveListener3;
    protected DialogManager.NegativeButtonListener negativeListener3;
}
