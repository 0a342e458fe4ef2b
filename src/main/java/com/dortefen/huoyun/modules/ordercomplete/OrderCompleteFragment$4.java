package com.dortefen.huoyun.modules.ordercomplete;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.BackClosure;
import unnamed.FastClickChecker;
import unnamed.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.ProceedingJoinPoint;
import unnamed.SingleClickAspect;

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
        JoinPointFactory factory = new JoinPointFactory("OrderCompleteFragment.java", OrderCompleteFragment$4.class);
        joinPointStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment$4",
                "android.view.View", "v", "", "void"), 334);
    }

    public static final void onClickAroundBody(OrderCompleteFragment$4 listener, View view, JoinPoint joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body only when the fast-click check is skipped or passes.
    private static final void onClickAroundAdvice(OrderCompleteFragment$4 listener, View view, JoinPoint joinPoint,
                                                  SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (SingleClickAspect.isIgnoreCheck(aspect) || !FastClickChecker.isFastClick()) {
            onClickBody(listener, view, proceedingJoinPoint);
            // The ignore flag is cleared after each run, so a skipped check covers one click only.
            SingleClickAspect.setIgnoreCheck(aspect, false);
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
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, view);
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
