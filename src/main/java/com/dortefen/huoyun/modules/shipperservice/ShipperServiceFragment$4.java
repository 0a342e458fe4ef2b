package com.dortefen.huoyun.modules.shipperservice;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Retry click listener for the loading view. The click passes through ClickAspect and then
 * ClickGuard before the fragment reloads.
 */
public class ShipperServiceFragment$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ShipperServiceFragment fragment;

    static {
        // The join point description is built once, at class load, before any click.
        initStaticPart();
    }

    ShipperServiceFragment$4(ShipperServiceFragment fragment) {
        this.fragment = fragment;
    }

    // Describes the onClick join point handed to the click aspects
    private static void initStaticPart() {
        Factory factory = new Factory("ShipperServiceFragment.java", ShipperServiceFragment$4.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.shipperservice.ShipperServiceFragment$3",
                "android.view.View", "v", "", "void"), 135);
    }

    public static final void onClickAround(ShipperServiceFragment$4 listener, View view, JoinPoint joinPoint) {
        onClickGuarded(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body unless the guard rejects it as a too fast repeated click
    private static final void onClickGuarded(ShipperServiceFragment$4 listener, View view, JoinPoint joinPoint,
                                             ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The body runs when the guard is locked or the click is not too fast. The lock is cleared
        // after each run, so a lock lets exactly one click through.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            onClickBody(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    private static final void onClickBody(ShipperServiceFragment$4 listener, View view, JoinPoint joinPoint) {
        // Retry reloads location and services from the start.
        listener.fragment.afterInitView();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect clickAspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The closure calls back into onClickAround once ClickAspect proceeds
            clickAspect.OnClickListener(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Generic erasure makes this cast unchecked, so the original Throwable is rethrown unwrapped.
     * Checked exceptions can therefore leave onClick without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
