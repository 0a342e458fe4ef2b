/*
 * A Dialog base that forwards its lifecycle callbacks to a presenter of type T. Nothing here
 * assigns presenter, so a subclass must set it before onCreate runs, or every forwarded call
 * throws NullPointerException.
 */
package com.eldabex.app.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.eldabex.app.framework.base.BasePresenter;
import com.eldabex.app.framework.base.IBaseView;

/**
 * BaseDialog
 */
public abstract class BaseDialog<T extends BasePresenter> extends Dialog implements IBaseView {
    protected T presenter;
    private boolean detached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creation hook runs before attachView, so the presenter sees the saved state before
        // it holds the view.
        presenter.onDialogCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onDialogStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDialogStop();
        presenter.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onDialogAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onDialogDetachedFromWindow();
        // Detaching from the window also serves as destruction: presenter.onDestroy is called
        // here, since no separate destroy callback is forwarded.
        presenter.onDestroy();
        detached = true;
    }

    protected BaseDialog(Context context) {
        super(context);
    }
}
