/*
 * Routes taps on the order info card through the same VdsAgent, ClickAspect and ClickGuard chain
 * as the back button listener, but its click body does nothing. Whenever the guard admits a tap,
 * it still clears the guard's allowed flag.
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

public class NoopClickListener implements View.OnClickListener {

    final OrderCanceledFragment fragment; // Outer this

    NoopClickListener(OrderCanceledFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            // Builds the join point from this class's staticPart, with the listener as this and
            // target and the tapped view as its argument.
            JoinPoint j = Factory.makeJP(staticPart, this, this, view);
            ClickAspect cClickAspect = ClickAspect.aspectOf();
            // The array order matches the static OnClickListener parameters: listener, view, join
            // point.
            cClickAspect.OnClickListener(new NoopClosure(new Object[]{this, view, j}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the hooks pass out unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    // 将受检异常原样抛出，不做包装
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Empty body, so an admitted click only has the effect of clearing the guard flag.
     */
    private static final void onClickBody(NoopClickListener outerThis, View view, JoinPoint j) {
    }

    public static final void OnClickListener(NoopClickListener outerThis, View view, JoinPoint j) {
        // Casts j to ProceedingJoinPoint; a plain join point would throw ClassCastException here.
        guardedClick(outerThis, view, j, ClickGuard.aspectOf(), (ProceedingJoinPoint) j);
    }

    private static final void guardedClick(NoopClickListener outerThis, View view, JoinPoint j,
                                           ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // Admits the click when the guard flag is true or the tap is not a fast click; the flag is
        // reset to false only after the body returns.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            onClickBody(outerThis, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    private static JoinPoint.StaticPart staticPart = null;
    static { initStaticPart();}

    private static void initStaticPart() {
        Factory factory = new Factory("OrderCanceledFragment.java",
                NoopClickListener.class);
        // Only the names differ from the back listener's static part: the declaring type and the
        // parameter, named v here.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick",
                "com.dortefen.huoyun.modules.ordercancel.OrderCanceledFragment$2",
                "android.view.View",
                "v", "",
                "void"
        ), 198);
    }
}
