/*
 * Handles taps on the fragment's back button by passing each click through a chain of hooks before
 * it acts. onClick reports the tap to VdsAgent, builds an AspectJ join point for it and hands a
 * BackClosure wrapping it to ClickAspect. The static OnClickListener method runs guardedClick with
 * the ClickGuard aspect instance. guardedClick calls onClickBody, which presses back on the
 * fragment's attached activity, only when the guard lets the tap through, and then clears the
 * guard's allowed flag.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class BackClickListener implements View.OnClickListener {

    /**
     * onClickBody reads this fragment's attachedActivity, which only onAttach sets.
     */
    final OrderCanceledFragment fragment; // Outer this

    BackClickListener(OrderCanceledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            // Pairs the class-wide staticPart with this listener as both this and target, and the
            // tapped view as the only argument; the static initializer has already set staticPart.
            JoinPoint j = Factory.makeJP(staticPart, this, this, view);
            ClickAspect cClickAspect = ClickAspect.aspectOf();
            // The closure's array holds listener, view and join point in the same order as the
            // parameters of the static OnClickListener method.
            cClickAspect.OnClickListener(new BackClosure(new Object[]{this, view, j}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the hooks, checked or not, leaves onClick unchanged, even though
            // onClick declares no checked exceptions.
            throw rethrowUnchecked(throwable);
        }
    }

    // 将受检异常原样抛出，不做包装
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is converted at run time; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    private static final void onClickBody(BackClickListener outerThis, View view, JoinPoint j) {
        // Closes the page through the host activity's back handling; view and join point are not
        // read.
        outerThis.fragment.attachedActivity.onBackPressed();
    }

    public static final void OnClickListener(BackClickListener outerThis, View view, JoinPoint j) {
        // Reuses j as a ProceedingJoinPoint; a plain join point would throw ClassCastException
        // here.
        guardedClick(outerThis, view, j, ClickGuard.aspectOf(), (ProceedingJoinPoint) j);
    }

    private static final void guardedClick(BackClickListener outerThis, View view, JoinPoint j,
                                           ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // A click runs if the guard flag is true or isFastClick() reports false; the flag is
        // cleared only after the body returns, so a true flag lets one click bypass the fast-click
        // check.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            onClickBody(outerThis, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    private static JoinPoint.StaticPart staticPart = null;
    static { initStaticPart();}

    private static void initStaticPart() {
        // Runs once from the static initializer; the resulting signature describes a public void
        // onClick(View) on the type named below.
        Factory factory = new Factory("OrderCanceledFragment.java",
                BackClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick",
                "com.dortefen.huoyun.modules.ordercancel.OrderCanceledFragment$1",
                "android.view.View",
                "view", "",
                "void"
                ), 191);
    }
}
