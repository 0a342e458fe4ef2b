/*
 * Reuses the amount input dialog to ask for a short route name. onViewBound retitles the inherited
 * views, turns the amount field into plain text limited to eight characters and hides the money
 * label. Confirm passes the trimmed text to the positive listener, and cancel sends an empty
 * string to the negative listener. Both buttons close the dialog, except when confirm finds no
 * text.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class AddRouteDialog extends CustomInputDialog {

    public static AddRouteDialog newInstance() {
        Bundle args = new Bundle();
        AddRouteDialog frag = new AddRouteDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder cab) {
        super.configureBuilder(cab);
        cab.setPositiveButtonResource(R.string.sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Trimmed, so input made only of spaces counts as empty.
                        String text = amountEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            // Empty input only shows the alert toast and leaves the dialog open
                            // for another try.
                            ToastUtils.showToast(getString(R.string.msg_empty_routename_alert));
                        } else {
                            if (positiveListener != null) {
                                positiveListener.onPositiveButtonClicked(text);
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                });

        cab.setNegativeButtonResource(R.string.cancel,
                new DialogInterface.OnClickListener() {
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
    }

    @Override
    protected void onViewBound() {
        titleText.setText(getString(R.string.txt_name_collection_route_hint));
        // Plain text input, so any characters can be typed into what is otherwise the amount
        // field.
        amountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        amountEdit.setHint("");
        // Replaces every filter on the field with one that stops input past eight characters.
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // The money label has no meaning for a name, so it is hidden.
        moneyNameText.setVisibility(View.GONE);

        // Registered but empty. The name is read from the field only on confirm.
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
