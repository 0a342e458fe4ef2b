package com.dortefen.huoyun.modules.ordercomplete;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Back button in the title bar. It goes through the same click-aspect chain as
 * OrderCompleteFragment$3$1, so rapid repeat taps are filtered before onClickBody runs.
 */
public class OrderCompleteFragment$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final OrderCompleteFragment fragment;

    static {
        initJoinPoint();
    }

    /**
     * Built once when the class loads. Every click reuses this static part when making its join
     * point.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("OrderCompleteFragment.java", OrderCompleteFragment$4.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment$4",
                "android.view.View", "v", "", "void"), 334);
    }

    public static final void onClickAroundBody(OrderCompleteFragment$4 listener, View view, JoinPoint joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body only when the fast-click check is skipped or passes.
    private static final void onClickAroundAdvice(OrderCompleteFragment$4 listener, View view, JoinPoint joinPoint,
                                                  ClickGuard aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(aspect) || !ClickGuard.isFastClick()) {
            onClickBody(listener, view, proceedingJoinPoint);
            // The ignore flag is cleared after each run, so a skipped check covers one click only.
            ClickGuard.setClickAllowed(aspect, false);
        }
    }

    OrderCompleteFragment$4(OrderCompleteFragment fragment) {
        this.fragment = fragment;
    }

    private static final void onClickBody(OrderCompleteFragment$4 listener, View view, JoinPoint joinPoint) {
        // Hands off to the activity's own back handling, which the fragment intercepts.
        listener.fragment.activity.onBackPressed();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.OnClickListener(new BackClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged without declaring it.
            throw sneakyRethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
