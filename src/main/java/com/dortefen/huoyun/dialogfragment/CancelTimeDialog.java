/*
 * A confirm/cancel dialog whose negative button stays disabled and shows a seconds countdown until
 * a configured limit runs out. readArguments takes the texts from the argument bundle and the
 * limit from ConfigPrefs, then builds a CountDownConfig that points back at this fragment.
 * onActivityCreated registers that config with the CountDownHelper singleton. onTick and onFinish
 * then rewrite the negative button, and onDismiss unregisters the fragment. Both buttons dismiss
 * the dialog before notifying their listener.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class CancelTimeDialog extends CustomDialogFragment implements CountDownHelper.CountDownListener {
    private CharSequence title = null;
    private CharSequence subtitle = null;
    private CharSequence positiveText = null;
    private CharSequence negativeText = null;
    /**
     * Countdown length taken from config; a value of 0 or less means onActivityCreated never
     * registers a countdown, so the negative button stays enabled.
     */
    private int duration = 0;
    /**
     * Reused for every tick and cleared before each rebuild, so earlier "(Ns)" suffixes don't pile
     * up in the label.
     */
    private SpanTextBuilder timeSpanBuilder = new SpanTextBuilder();
    private CountDownConfig countDownConfig;

    @Override
    protected int getLayoutResId() {
        // Returning 0 makes the base class skip inflating a content view, so only title, message
        // and buttons appear.
        return 0;
    }

    @Override
    protected void readArguments() {
        title = getArguments().getCharSequence("title");
        subtitle = getArguments().getCharSequence("subtitle");
        positiveText = getArguments().getCharSequence("positivebtn");
        negativeText = getArguments().getCharSequence("negativebtn");
        // A missing key falls back to "0", meaning no countdown; a stored value that is not a
        // whole number makes parseInt throw NumberFormatException here.
        duration = Integer.parseInt(ConfigPrefs.getInstance().getString3("cancelOrderTimeLimit", "0"));
        // The fragment is both the config's owner and its tick listener, which is why onDismiss
        // can unregister with just this.
        countDownConfig = new CountDownConfig(this).setDuration(this.duration).setTimeTickListener(this);
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder) {
        builder.setTitleText(title);
        builder.setMessageText(subtitle);
        builder.setPositiveButtonText(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Dismissing with state loss allowed lets the click close the dialog even after
                // the host has saved its state.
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

    /**
     * Acts only when clickability actually changes, so repeated ticks don't reset colors; the
     * positive button keeps ce6454a either way, while the negative switches between c666666
     * (enabled) and c999999 (disabled).
     */
    public void setButtonEnabled(int which, boolean enabled) {
        if (getAlertDialog() != null) {
            Button button = getAlertDialog().getButton(which);
            if (button == null) {
                return;
            }
            if (button.isClickable() != enabled) {
                button.setClickable(enabled);
                if (enabled) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        button.setTextColor(getResources().getColor(R.color.ce6454a));
                    } else {
                        button.setTextColor(getResources().getColor(R.color.c666666));
                    }
                } else {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        button.setTextColor(getResources().getColor(R.color.ce6454a));
                    } else {
                        button.setTextColor(getResources().getColor(R.color.c999999));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (duration > 0) {
            // Posting to the decor view defers registration to a later main-thread pass, after the
            // pending show, so early ticks find the dialog's buttons; both button helpers still
            // tolerate a missing button.
            getAlertDialog().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    CountDownHelper.getInstance().register(countDownConfig);
                }
            });
        }
    }

    public void setNegativeButtonText(CharSequence text) {
        // Empty or null text is ignored, so a null negativeText in onFinish leaves the last
        // countdown label in place.
        if (getAlertDialog() == null || TextUtils.isEmpty(text)) {
            return;
        }
        Button button = getAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button == null) {
            return;
        }
        button.setText(text);
    }

    @Override
    public void onTick(long second) {
        setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
        timeSpanBuilder.clear();
        // With negativeText "Cancel" and second 5, the label becomes "Cancel(5s)", and the suffix
        // is drawn at 17dp because the span's dip flag is true.
        timeSpanBuilder.append(negativeText).appendSpan("(" + second + "s)", new AbsoluteSizeSpan(17, true));
        setNegativeButtonText(timeSpanBuilder);
    }

    @Override
    public void onFinish() {
        // Re-enables the button and restores its plain label once the countdown ends.
        setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, true);
        setNegativeButtonText(negativeText);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering stops the helper from calling onTick on a dismissed fragment.
        CountDownHelper.getInstance().unregister(this);
    }
}
