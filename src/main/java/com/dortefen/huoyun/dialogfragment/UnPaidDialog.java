/*
 * Tells the user how many orders are unpaid, using the count from the arguments in an
 * HTML-formatted title. It offers a pay button and a close icon. Both exits notify a listener with
 * an empty string, log the same analytics event with a different label, and dismiss.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class UnPaidDialog extends CustomDialogFragment {

    private TextView titleView;
    private TextView contentView1;
    private TextView contentView2;
    private ImageView closeView;

    /**
     * Overwritten from the arguments; getInt yields 0 if "count" is missing.
     */
    private int count = 0;

    public static UnPaidDialog newInstance(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        UnPaidDialog fragment = new UnPaidDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder alertBuilder) {
        // Only a positive button is configured; the close icon in the content view is the way to
        // cancel.
        alertBuilder.setPositiveButtonResource(R.string.order_pay, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                if (positiveListener != null) {
                    positiveListener.onPositiveButtonClicked("");
                }

                // The event is logged after the listener callback and before the dismiss; the last
                // value tells this exit apart from the close icon.
                AnalyticsHelper.onEventWithParam(context, "UMENG_PAYDIALOG_CLICK", "未支付dialog", "去看看");
                UnPaidDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void bindContentView(View view) {
        titleView = (TextView) view.findViewById(R.id.text_title);
        contentView1 = (TextView) view.findViewById(R.id.text_content1);
        contentView2 = (TextView) view.findViewById(R.id.text_content2);
        closeView = (ImageView) view.findViewById(R.id.image_close);

        // The count is formatted into the string resource, for example 3 fills its placeholder.
        // Html.fromHtml then renders any markup the resource contains.
        String title = String.format(getString(R.string.nopay_title), count);

        titleView.setText(Html.fromHtml(title));
        // The two body lines are fixed in code rather than read from resources.
        contentView1.setText("请尽快支付");
        contentView2.setText("否则将影响您再次下单");

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The close icon reports through the negative listener even though no negative
                // button exists.
                if (negativeListener != null) {
                    negativeListener.onNegativeButtonClicked("");
                }

                AnalyticsHelper.onEventWithParam(context, "UMENG_PAYDIALOG_CLICK", "未支付dialog", "取消");
                UnPaidDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void readArguments() {
        // Read before bindContentView, so the title is formatted with this value.
        count = getArguments().getInt("count");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_un_paid;
    }
}
