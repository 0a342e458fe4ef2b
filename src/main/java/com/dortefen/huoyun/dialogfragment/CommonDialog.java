/*
 * A general two-button alert. newInstance packs the title, message, icon, button labels and a
 * layout value into the argument bundle. readArguments unpacks them during the base class's
 * onCreateDialog, and configureBuilder hands them to the CustomAlertBuilder. Each button dismisses
 * the dialog and then calls its matching listener with an empty string.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class CommonDialog extends CustomDialogFragment {
    private int icon;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private int gravity;


    /**
     * The bundle keys must match those read in readArguments; "positivebtn" and "negativebtn" are
     * the same keys CancelTimeDialog reads.
     */
    public static CommonDialog newInstance(CharSequence title, CharSequence subtitle, int icon,
                                           CharSequence positiveText, CharSequence negativeText, int gravity) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("subtitle", subtitle);
        args.putInt("icon", icon);
        args.putCharSequence("positivebtn", positiveText);
        args.putCharSequence("negativebtn", negativeText);
        args.putInt("gravity", gravity);
        CommonDialog fragment = new CommonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder) {
        builder.setIconResource(icon);
        builder.setTitleText(title);
        builder.setMessageText(subtitle);
        // The gravity argument is passed straight through as the builder's layout resource.
        builder.setLayoutResource(gravity);
        builder.setPositiveButtonText(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Dismisses first and only then notifies, so the listener runs with the dialog
                // already on its way out.
                dismissAllowingStateLoss();
                if (positiveListener != null) {
                    positiveListener.onPositiveButtonClicked("");
                }
            }
        });
        builder.setNegativeButtonText(negativeText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dismissAllowingStateLoss();
                if (negativeListener != null) {
                    negativeListener.onNegativeButtonClicked("");
                }
            }
        });
    }

    @Override
    protected void bindContentView(View view) {

    }

    @Override
    protected void readArguments() {
        title = getArguments().getCharSequence("title");
        subtitle = getArguments().getCharSequence("subtitle");
        positiveText = getArguments().getCharSequence("positivebtn");
        negativeText = getArguments().getCharSequence("negativebtn");
        // getInt yields 0 when a key is absent, so an instance made without newInstance gets icon
        // and gravity 0.
        icon = getArguments().getInt("icon");
        gravity = getArguments().getInt("gravity");
    }

    @Override
    protected int getLayoutResId() {
        // Returning 0 tells the base class to skip the custom content view.
        return 0;
    }
}
