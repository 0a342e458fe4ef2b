package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Listener for carSpecLayout. It forwards taps to the card's detailListener through the same click
 * aspect and guard as the label slots.
 */
public class OrderInfoSpecailRequimentCardView$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    // 点击埋点与防重复点击切面所用的连接点
    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("OrderInfoSpecailRequimentCardView.java", OrderInfoSpecailRequimentCardView$1.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoSpecailRequimentCardView$1", "android.view.View", "v", "", "void"), 81);
    }

    final OrderInfoSpecailRequimentCardView cardView;

    static {
        initJoinPoints();
    }

    public static final void onClickAspect(OrderInfoSpecailRequimentCardView$1 orderInfoSpecailRequimentCardView$1, View view, JoinPoint joinPoint) {
        // Unlike the card's onClickAspect, this does not call ClickGuard.beforeClick before
        // applying the guard.
        applyClickAdvice(orderInfoSpecailRequimentCardView$1, view, joinPoint, ClickGuard.aspectOf(), ((ProceedingJoinPoint) joinPoint));
    }

    private static final void applyClickAdvice(OrderInfoSpecailRequimentCardView$1 orderInfoSpecailRequimentCardView$1, View view, JoinPoint proceedingJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        // Handled only when the guard is set or the click is not fast; the guard is then cleared.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(orderInfoSpecailRequimentCardView$1, view, joinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    OrderInfoSpecailRequimentCardView$1(OrderInfoSpecailRequimentCardView orderInfoSpecailRequimentCardView) {
        this.cardView = orderInfoSpecailRequimentCardView;
    }

    private static final void handleClick(OrderInfoSpecailRequimentCardView$1 orderInfoSpecailRequimentCardView$1, View view, JoinPoint joinPoint) {
            // Assumes setOnClickToSpecialRequientDetail was called; detailListener is used without
            // a null check.
            orderInfoSpecailRequimentCardView$1.cardView.detailListener.onDetailClick();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint makeJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, makeJoinPoint};
            aspect.OnClickListener(new ClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The erased cast lets checked Throwables escape onClick without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
