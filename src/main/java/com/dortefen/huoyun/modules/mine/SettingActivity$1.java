package com.dortefen.huoyun.modules.mine;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back-button listener that calls onBackPressed on the owning activity, behind the same fast-click
 * guard as the other settings clicks.
 */
public class SettingActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SettingActivity activity;

    static {
        initStaticParts();
    }

    // Join point description used by the click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("SettingActivity.java", SettingActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.SettingActivity$1", "android.view.View", "v", "",
                "void"), 95);
    }

    public static final void aroundOnClick(SettingActivity$1 listener, View view, JoinPoint joinPoint) {
        applyClickGuard(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click unless it is a repeated fast click, or the guard forces it through
    private static final void applyClickGuard(SettingActivity$1 listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // A forced click bypasses the fast-click check. The flag is reset only after the body
        // completes normally.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            onClickBody(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    SettingActivity$1(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    private static final void onClickBody(SettingActivity$1 listener, View view, JoinPoint joinPoint) {
        // Using onBackPressed instead of finish keeps the activity's own back handling in effect.
        listener.activity.onBackPressed();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The argument order this, view, joinPoint matches the parameters of aroundOnClick.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.OnClickListener(new SettingActivityBackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, propagates without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
