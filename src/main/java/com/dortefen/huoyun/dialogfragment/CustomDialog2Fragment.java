/*
 * Base for dialogs built with a CustomAlertDialog builder. onCreateDialog creates the builder,
 * then calls initViews, getLayoutId with bindView, and configureBuilder in that order. It then
 * builds the AlertDialog, attaches the inflated view and passes the dialog to configureDialog.
 * onStart pins the window to the bottom at full display width.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.CustomAlertDialog;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * dialog 的基类
 *
 */
public abstract class CustomDialog2Fragment extends BaseDialogFragment {

    /**
     * Valid only between onAttach and onDetach; onCreateDialog runs after attach, so it can
     * inflate with it.
     */
    public Context context;

    /**
     * Stored for subclasses; this class never invokes either listener.
     */
    protected DialogUtils.PositiveListener stateListener;

    public DialogUtils.NegativeListener actionListener;

    private CustomAlertDialog.CustomAlertBuilder builder = null;

    public View contentView;

    private AlertDialog alertDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Runs after onCreateDialog, so the outside-touch setting here replaces the one set in
        // configureDialog. It keeps the non-cancelable default; true would also let back cancel.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.popuStyle);
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的布局参数 
            // The display width in pixels, so the window spans the screen whatever width the theme
            // gives.
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            p.width = width;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.onWindowAttributesChanged(p);
            dialog.setCanceledOnTouchOutside(false);
            // The window must contain a view with id pcenterPanel, since it is used without a null
            // check.
            View title = dialogWindow.findViewById(R.id.pcenterPanel);
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            title.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), getThemeResId());
        initViews();
        // A layout id of 0 means no custom content; bindView is skipped and contentView is not set
        // here.
        if (getLayoutId() > 0) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
            bindView(contentView);
        }
        // Set before configureBuilder so a subclass can change it.
        builder.setCancelableFlag(false);
        configureBuilder(builder);
        alertDialog = builder.create();
        if (contentView != null) {
            alertDialog.setView(contentView);
        }
        configureDialog(alertDialog);
        // DialogFragment copies this flag onto the dialog during setup, so it takes precedence
        // over cancel settings made in configureDialog.
        setCancelable(false);
        return alertDialog;
    }

    protected int getThemeResId() {
        return R.style.My_Theme_Dialog_Alert;
    }


    protected void configureDialog(AlertDialog dialog) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化界面所需的视图
     */
    public abstract void initViews();

    /**
     * 获取对话框的布局资源id
     *
     * @return
     */
    public abstract
    @LayoutRes
    int getLayoutId();

    /**
     * 绑定视图所需的数据等
     *
     * @param rootView
     */
    public abstract void bindView(View rootView);

    /**
     * 定制化Builder
     *
     * @param builder
     */
    public abstract void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder);

    /**
     * 设置弹窗的状态监听器
     *
     * @param listener
     */
    public void setStateListener(DialogUtils.PositiveListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置弹窗上的动作监听器
     *
     * @param actionListener
     */
    public void setActionListener(DialogUtils.NegativeListener actionListener) {
        this.actionListener = actionListener;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogUtils is notified before the base class finishes the dismissal.
        DialogUtils.getInstance().onDismiss(dialog);
        super.onDismiss(dialog);
    }
}
