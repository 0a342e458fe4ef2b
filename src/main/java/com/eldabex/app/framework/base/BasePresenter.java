/*
 * Base for page presenters. A page attaches its view, hands RxJava subscriptions over through
 * addDisposable, and forwards activity, fragment and dialog life-cycle events. These hooks do
 * nothing here, so subclasses override only those they need, and onDestroy disposes the collected
 * subscriptions and drops the view.
 */
package com.eldabex.app.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of a page: it receives the page's life-cycle calls (hooks for subclasses) and owns the
 * page's subscriptions, which end when the page is destroyed.
 */
public class BasePresenter {

    /**
     * One shared no-op instance; every user of EMPTY shares its subscription container.
     */
    public static final BasePresenter EMPTY = new BasePresenter();

    protected IBaseView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(IBaseView view) {
        this.view = view;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onDestroy() {
        // clear disposes and removes every entry but leaves the container usable, so subscriptions
        // added after onDestroy are still accepted.
        disposables.clear();
        // view is null after this, so subclasses must check it before use.
        view = null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onFragmentAttach(Activity activity) {
    }

    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onFragmentStart() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void onFragmentStop() {
    }

    public void onFragmentDestroyView() {
    }

    public void onFragmentDestroy() {
    }

    public void onFragmentDetach() {
    }

    public void onDialogCreate(Bundle savedInstanceState) {
    }

    public void onDialogStart() {
    }

    public void onDialogStop() {
    }

    public void onDialogAttachedToWindow() {
    }

    public void onDialogDetachedFromWindow() {
    }
}
