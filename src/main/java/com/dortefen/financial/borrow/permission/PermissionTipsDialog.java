package com.dortefen.financial.borrow.permission;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dortefen.financial.borrow.R;

import java.util.List;

/**
 * Dialog configured by chained setters before it is shown. Title, content and button texts are
 * copied into the views only in onViewCreated, so later setter calls do not change what is shown.
 */
public class PermissionTipsDialog extends DialogFragment implements DialogInterface {

    private TextView titleTv;
    private TextView contentTv;
    private TextView leftBtn;
    private TextView rightBtn;

    private String title;
    private String content;
    private List<String> mPermissions;
    OnClickListener mLeftBtnClickListener;
    OnClickListener mRightBtnClickListener;
    private String mLeftBtnText;
    private String mRightBtnText;


    public PermissionTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionTipsDialog setPermissions(List<String> permissions){
        mPermissions = permissions;
        return this;
    }

    public PermissionTipsDialog setLeftBtnClickListener(String text, OnClickListener listener){
        mLeftBtnText = text;
        mLeftBtnClickListener = listener;
        return this;
    }

    public PermissionTipsDialog setRightBtnClickListener(String text, OnClickListener listener){
        mRightBtnText = text;
        mRightBtnClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.borrow_fragment_permission_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = (TextView) view.findViewById(R.id.tv_permission_tips_title);
        contentTv = (TextView) view.findViewById(R.id.tv_permission_tips_content);
        leftBtn = (TextView) view.findViewById(R.id.btn_permission_tips_cancel);
        rightBtn = (TextView) view.findViewById(R.id.btn_permission_tips_ok);

        // The left button is shown only when it has a listener. Its click handler calls that
        // listener unconditionally, so this rule must hold.
        if(mLeftBtnClickListener != null){
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(new PermissionTipsDialog$1(this));
        }else{
            leftBtn.setVisibility(View.GONE);
        }

        // The right button always gets a handler and dismisses the dialog even when no right
        // listener was set.
        rightBtn.setOnClickListener(new PermissionTipsDialog$2(this));

        // A null or empty string leaves the text from the layout in place; the same applies to the
        // button texts below.
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
        }

        if(!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }

        if(!TextUtils.isEmpty(mLeftBtnText)){
            leftBtn.setText(mLeftBtnText);
        }

        if(!TextUtils.isEmpty(mRightBtnText)){
            rightBtn.setText(mRightBtnText);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The tracking agent receives the id returned by the transaction-based show.
        int show = super.show(transaction, tag);
        VdsAgent.showDialogFragment(this, transaction, tag, show);
        return show;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception while showing is swallowed. The tracking call runs only after a successful
        // show.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            // Failures while showing the dialog are ignored.
        }
    }
}
