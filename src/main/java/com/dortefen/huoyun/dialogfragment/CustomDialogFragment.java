/*
 * A template base for alert-style dialog fragments. onCreateDialog creates a CustomAlertBuilder
 * and calls readArguments. It then optionally inflates and binds a content view, calls
 * configureBuilder, builds the AlertDialog, attaches the view and applies configureDialog. Because
 * arguments are read first, both bindContentView and configureBuilder can use the parsed fields.
 * The result is never cancelable, and dismissal also removes it from DialogManager.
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
import android.view.LayoutInflater;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.views.CustomAlertDialog;

public abstract class CustomDialogFragment extends BaseDialogFragment {

    protected Context context;
    private CustomAlertDialog.CustomAlertBuilder builder = null;
    private AlertDialog dialog = null;
    protected DialogManager.PositiveButtonListener positiveListener;
    protected DialogManager.NegativeButtonListener negativeListener;
    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the custom style leaves the window appearance to the builder's
        // theme.
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog_Fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onCreateDialog uses it to inflate, so it must run while the fragment
        // is attached.
        this.context = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses getThemeResId, so a subclass can change the theme by overriding it.
        builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), getThemeResId());

        readArguments();

        // A layout id of 0 or less means no custom view; CancelTimeDialog and CommonDialog take
        // this path.
        if (getLayoutResId() > 0) {
            contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
            bindContentView(contentView);
        }

        // Set before configureBuilder, so a subclass could still change it there.
        builder.setCancelableFlag(false);

        configureBuilder(builder);

        dialog = builder.create();
        if (contentView != null) {
            dialog.setView(contentView);
        }

        configureDialog(dialog);
        // The fragment is marked non-cancelable here and the dialog in configureDialog, so neither
        // back presses nor outside touches close it.
        setCancelable(false);
        return dialog;
    }

    protected int getThemeResId() {
        return R.style.My_Theme_Dialog_Alert;
    }

    protected void configureDialog(AlertDialog dialog) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setPositiveListener(DialogManager.PositiveButtonListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(DialogManager.NegativeButtonListener listener) {
        this.negativeListener = listener;
    }

    /**
     * Null until onCreateDialog has run; callers such as CancelTimeDialog check for that.
     */
    public AlertDialog getAlertDialog() {
        return dialog;
    }

    protected abstract void bindContentView(View contentView);

    protected abstract void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder);

    protected abstract void readArguments();

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog is removed from DialogManager before the base class's dismiss handling.
        DialogManager.getInstance().removeDialog(dialog);
        super.onDismiss(dialog);
    }

    @LayoutRes
    protected abstract int getLayoutResId();
}
