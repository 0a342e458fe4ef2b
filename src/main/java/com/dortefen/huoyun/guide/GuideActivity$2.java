package com.dortefen.huoyun.guide;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The skip control leaves the guide from any page and opens the main screen.
 */
public class GuideActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final GuideActivity guideActivity;

    static {
        initJoinPoint();
    }

    GuideActivity$2(GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            // The click is passed to ClickAspect as a closure with this listener, the view and the
            // join point.
            ClickAspect.aspectOf().OnClickListener(new SkipGuideClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows checked throwables unchanged.
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("GuideActivity.java", GuideActivity$2.class);
        // Created once per class load to describe this listener's onClick.
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.guide.GuideActivity$2", "android.view.View", "v", "", "void"), 63);
    }

    public static final void onClickWrapper(GuideActivity$2 guideActivity$2, View v, JoinPoint jp) {
        ClickGuard guard = ClickGuard.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) jp;
        onClickGuarded(guideActivity$2, v, jp, guard, proceedingJoinPoint);
    }

    // Runs the click only when forced or when it is not a repeated fast click.
    private static final void onClickGuarded(GuideActivity$2 listener, View v, JoinPoint jp, ClickGuard guard, ProceedingJoinPoint joinPoint) {
        // Forced clicks skip the fast-click check. The force flag is reset only after a click
        // runs.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            skipAndEnter(listener, v, joinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    private static final void skipAndEnter(GuideActivity$2 listener, View v, JoinPoint joinPoint) {
        // Tracked before goToMain finishes the activity, so page_code is still the page being
        // skipped.
        listener.guideActivity.trackSkipClick();
        listener.guideActivity.goToMain();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
