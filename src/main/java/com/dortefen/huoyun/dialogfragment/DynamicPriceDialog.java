/*
 * A price-change notice. newInstance packs a flag, three texts and two BigDecimals into arguments.
 * readArguments restores them before the base class binds the custom layout. bindContentView then
 * fills the title, subtitle and time and shows floatingRatio either as a discount or as a
 * multiplier. The flag chooses between accept/wait buttons and a single acknowledge button; each
 * button notifies its listener before dismissing.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.CustomAlertDialog;

import java.math.BigDecimal;

public class DynamicPriceDialog extends CustomDialogFragment {
    /**
     * These "" defaults are overwritten in readArguments, possibly with null; the
     * TextUtils.isEmpty checks cover both.
     */
    private String title = "";
    private String subtitle = "";
    private String timeString = "";
    private boolean dynamicPrice = false;
    private TextView titleView, subtitleView;
    private TextView detailView, tickPointView, timeView;
    /**
     * bindContentView calls compareTo on this unconditionally, so newInstance must receive a
     * non-null ratio.
     */
    private BigDecimal floatingRatio;
    private BigDecimal realPayPrice;

    public static DynamicPriceDialog newInstance(boolean dynamicPrice,
                                                 String title, String subtitle, String timeString,
                                                 BigDecimal floatingRatio, BigDecimal realPayPrice) {
        Bundle args = new Bundle();
        // The key must match the one read in readArguments.
        args.putBoolean("isDyanmicPrice", dynamicPrice);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putString("timeString", timeString);
        args.putSerializable("floatingRatio", floatingRatio);
        args.putSerializable("realPayPrice", realPayPrice);
        DynamicPriceDialog fragment = new DynamicPriceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder) {

        // dynamicPrice already holds the argument value here, because the base class calls
        // readArguments before configureBuilder.
        if (dynamicPrice) {
            builder.setPositiveButtonResource(R.string.accept_rise_price, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // The listener runs first and the dialog is dismissed after, the opposite
                    // order from CommonDialog.
                    if (positiveListener != null) {
                        positiveListener.onPositiveButtonClicked("");
                    }
                    dismissAllowingStateLoss();
                }
            }).setNegativeButtonResource(R.string.wait_use_car, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (negativeListener != null) {
                        negativeListener.onNegativeButtonClicked("");
                    }
                    dismissAllowingStateLoss();
                }
            });
        } else {
            builder.setPositiveButtonResource(R.string.btn_know, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (positiveListener != null) {
                        positiveListener.onPositiveButtonClicked("");
                    }
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    protected void bindContentView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        detailView = (TextView) view.findViewById(R.id.tv_detail1);
        tickPointView = (TextView) view.findViewById(R.id.tv_tick_point);
        timeView = (TextView) view.findViewById(R.id.tv_time);

        // Only non-empty values replace the text the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
        if (!TextUtils.isEmpty(timeString)) {
            timeView.setText(timeString);
        }

        // BigDecimal.compareTo returns -1, 0 or 1. A ratio below 1 is shown in tenths with the "折"
        // unit: 0.85 times ten is 8.50, which stripTrailingZeros turns into 8.5 before formatting.
        if (floatingRatio.compareTo(BigDecimal.ONE) == -1) {
            BigDecimal ratio = floatingRatio.multiply(BigDecimal.TEN).stripTrailingZeros();
            SpanTextBuilder ratioText = new SpanTextBuilder(DecimalFormatter.formatTwoDecimals(ratio),
                    new AbsoluteSizeSpan(ToastUtils.spToPx(context, 40.0F)))
                    .appendSpan("折", new AbsoluteSizeSpan(ToastUtils.spToPx(context, 17.0F)));
            detailView.setText("优惠折扣");
            tickPointView.setText(ratioText);
        } else if (floatingRatio.compareTo(BigDecimal.ONE) == 1) {
            // AbsoluteSizeSpan without a dip flag takes pixels, so each size in sp is first
            // converted with ToastUtils.spToPx against context.
            SpanTextBuilder ratioText = new SpanTextBuilder("X ",
                    new AbsoluteSizeSpan(ToastUtils.spToPx(context, 20.0F)),
                    new AbsoluteSizeSpan(ToastUtils.spToPx(context, 17.0F)))
                    .appendSpan(DecimalFormatter.formatTwoDecimals(floatingRatio),
                            new AbsoluteSizeSpan(ToastUtils.spToPx(context, 40.0F)))
                    .appendSpan("倍", new AbsoluteSizeSpan(ToastUtils.spToPx(context, 17.0F)));
            detailView.setText("加价倍率");
            tickPointView.setText(ratioText);
        }
    }

    @Override
    protected void readArguments() {
        dynamicPrice = getArguments().getBoolean("isDyanmicPrice");
        title = getArguments().getString("title");
        subtitle = getArguments().getString("subtitle");
        timeString = getArguments().getString("timeString");
        floatingRatio = (BigDecimal) getArguments().getSerializable("floatingRatio");
        realPayPrice = (BigDecimal) getArguments().getSerializable("realPayPrice");
    }

    @Override
    protected int getLayoutResId() {
        // A non-zero layout makes the base class inflate it and call bindContentView.
        return R.layout.layout_dynamic_price_dialog;
    }
}
