/*
 * A base for amount-entry dialogs that supplies only the content layout. It binds the amount
 * field, the title and the name label, and caps the amount length. Arguments and builder setup are
 * left empty.
 */
package com.dortefen.huoyun.dialogfragment;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.CustomAlertDialog;

/**
 * 对应layout_backmoneydialog布局的自定义输入对话框
 */
public class CustomInputDialog extends CustomDialogFragment {

    protected EditText amountEdit = null;
    protected TextView titleText = null;
    protected TextView moneyNameText = null;


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_backmoneydialog;
    }

    @Override
    protected void readArguments() {

    }

    @Override
    protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder) {

    }

    @Override
    protected void bindContentView(View view) {
        amountEdit = (EditText) view.findViewById(R.id.et_money);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        moneyNameText = (TextView) view.findViewById(R.id.tv_money_name);
        // A LengthFilter of 6 accepts at most six characters, e.g. "123456"; a seventh keystroke
        // is dropped.
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        onViewBound();
    }

    // Hook for subclasses, called once the content views are bound.
    protected void onViewBound() {

    }

}
