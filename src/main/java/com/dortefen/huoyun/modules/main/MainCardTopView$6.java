package com.dortefen.huoyun.modules.main;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener for tvOrder. The click goes through ClickAspect, and clickAspect runs the
 * handling through clickAspectChecked.
 */
public class MainCardTopView$6 implements View.OnClickListener {

    static {
        makeJoinPoints();
    }


    final MainCardTopView cardView;

    @Instrumented
    @Override
    public void onClick(View v) {
        try {
            VdsAgent.onClick((View.OnClickListener)this,v);

            JoinPoint joinPoint = Factory.makeJP(staticPart,this, this,v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new ClickClosureReservation(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Unlike the "now" tab, there is no selected check. Every accepted tap tracks the click and
     * sends 2, even when reservation is already selected.
     */
    private static final void handleReservationClick(MainCardTopView$6 instance, View v, JoinPoint joinPoint) {
        AnalyticsTracker.getInstance().trackClick("click_reservation");
        instance.cardView.tvOrder.setSelected(true);
        instance.cardView.tvNow.setSelected(false);
        instance.cardView.setOrderTimeRedLine(false);
        instance.cardView.eventBus.send("use_car_time_change2_quick", 2);
    }

    public static final void clickAspect(MainCardTopView$6 instance, View v, JoinPoint joinPoint) {
        final ClickGuard aspectOf = ClickGuard.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
        clickAspectChecked(instance, v,joinPoint,aspectOf,proceedingJoinPoint);
    }

    private static final void clickAspectChecked(
            MainCardTopView$6 arguments,
            View v,
            JoinPoint joinPoint, ClickGuard aspectOf, ProceedingJoinPoint joinPointWrapper)
    {
        // Handles the click if the guard is locked or the click is not a fast repeat, then unlocks
        // it. A fast repeat while unlocked is dropped.
        if (ClickGuard.isClickAllowed(aspectOf) || !ClickGuard.isFastClick()) {
            handleReservationClick(arguments, v, joinPointWrapper);
            ClickGuard.setClickAllowed(aspectOf, false);
        }
    }

    private static void makeJoinPoints() {
        Factory makeJoinPointFactory = new Factory("MainCardTopView.java", MainCardTopView$6.class);
        staticPart = makeJoinPointFactory.makeSJP(
                "method-execution",
                makeJoinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.main.MainCardTopView$6", "android.view.View", "v", "", "void"),
                198);
    }

    MainCardTopView$6(MainCardTopView outer)
    {
        cardView = outer;
    }

    // Lets a checked throwable pass out of onClick unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Must have no initializer. The static block above assigns it first, and an initializer here
     * would run afterwards and overwrite it.
     */
    private static JoinPoint.StaticPart staticPart;
}
