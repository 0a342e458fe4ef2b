/*
 * Wraps every View.OnClickListener.onClick execution and drops it when the last click let through
 * was under MIN_CLICK_INTERVAL ms ago by elapsedRealtime. Running a DoubleClick method sets
 * clickAllowed, which makes aroundClick skip the timing check once, and the flag resets after that
 * click proceeds.
 */
package com.dortefen.huoyun.aop;

import android.os.SystemClock;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Drops a click that follows the last handled click within MIN_CLICK_INTERVAL. A method marked
 * with {@link DoubleClick} lets its next click through regardless.
 */
@Aspect
public class ClickGuard {
    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting at minus the interval lets the first click pass even while elapsedRealtime is still
     * under 500 ms.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    public static ClickGuard aspectInstance = null;

    private static Throwable initFailureCause;

    private boolean clickAllowed = false;

    static {
        try {
            aspectInstance = new ClickGuard();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    public static ClickGuard aspectOf() {
        if (aspectInstance == null) {
            throw new NoAspectBoundException("com.dortefen.huoyun.aop.ClickGuard", initFailureCause);
        }
        return aspectInstance;
    }

    public static boolean isClickAllowed(ClickGuard guard) {
        return guard.clickAllowed;
    }

    public static void setClickAllowed(ClickGuard guard, boolean allowed) {
        guard.clickAllowed = allowed;
    }

    /** True when the last handled click was less than MIN_CLICK_INTERVAL ago; else records now. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Before("execution(@com.dortefen.huoyun.aop.DoubleClick * *(..))")
    public void beforeClick(JoinPoint joinPoint) {
        clickAllowed = true;
    }

    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    public void aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // A bypassed click never calls isFastClick, so lastClickTime stays put. Example: with
        // clicks at 1000 and 1300 ms, the second is dropped since 300 < 500, and a third at 1600
        // passes since 600 ≥ 500.
        if (clickAllowed || !isFastClick()) {
            joinPoint.proceed();
            clickAllowed = false;
        }
    }
}
