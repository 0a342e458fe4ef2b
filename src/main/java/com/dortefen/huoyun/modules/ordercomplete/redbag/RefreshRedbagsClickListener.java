/*
 * Handles clicks on the red envelope card's error view by asking RedbagCardView to fetch its
 * envelopes again. Each click is first reported to VdsAgent, then wrapped in an AspectJ join point
 * built from the static part made at class load and passed to ClickAspect as a
 * RefreshRedbagsClickClosure. onClickWrapper gets the ClickGuard aspect and runs the refresh only
 * when the guard allows it, then resets the guard's allowed flag.
 */
package com.dortefen.huoyun.modules.ordercomplete.redbag;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RefreshRedbagsClickListener implements View.OnClickListener {
    /**
     * Built once for all instances and describes the execution of public void onClick(View v).
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RedbagCardView redbagCardView;

    static {
        Factory factory = new Factory("RedbagCardView.java", RefreshRedbagsClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick", "com.dortefen.huoyun.modules.ordercomplete.redbag.RedbagCardView$1",
                        "android.view.View", "v", "", "void"), 76);
    }

    RefreshRedbagsClickListener(RedbagCardView tcv) {
        this.redbagCardView = tcv;
    }

    /**
     * Whatever the tracking or aspect throws is propagated as the same Throwable, without
     * wrapping.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new RefreshRedbagsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Casts the incoming join point to ProceedingJoinPoint, which throws ClassCastException if it
     * is any other kind.
     */
    public static final void onClickWrapper(RefreshRedbagsClickListener thisView, View param2,
                                            JoinPoint param3) {
        ClickGuard clickGuard = ClickGuard.aspectOf();
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) param3;
        checkAndInvokeClick(thisView, param2, param3, clickGuard, joinPoint);
    }

    // 快速重复点击时不刷新，除非点击被强制放行
    private static final void checkAndInvokeClick(RefreshRedbagsClickListener thisView, View param2,
                                                  JoinPoint param3, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        // A forced allow wins over the fast-click check, and without one a rapid repeat click does
        // nothing.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            refreshRedbags(thisView, param2, joinPoint);
            // Resetting the flag limits a forced allow to a single refresh.
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    private static final void refreshRedbags(RefreshRedbagsClickListener thisView, View param2,
                                             JoinPoint param3) {
        thisView.redbagCardView.getRedbagData();
    }

    /**
     * The erased, unchecked cast rethrows the original throwable untouched, and the
     * RuntimeException return type lets the caller use throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
