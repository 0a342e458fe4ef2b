package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the add-to-blacklist button. onClick passes the click on to ClickAspect.
 */
public class EvaluationDialogFragment$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;

    final EvaluationDialogFragment fragment;

    private static void initStaticPart() {
        Factory factory = new Factory("EvaluationDialogFragment.java", EvaluationDialogFragment$3.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$3", "android.view.View", "v", "", "void"), 174);
    }

    public static final void onClickWeaved(EvaluationDialogFragment$3 listener, View view, JoinPoint joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    EvaluationDialogFragment$3(EvaluationDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Click event listening for adding blacklist button
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            // the click is dispatched through the click aspect
            ClickAspect.aspectOf().OnClickListener(new BlacklistClickClosure(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final void onClickAroundAdvice(EvaluationDialogFragment$3 listener, View v, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {

        // Fast repeat clicks are dropped unless the guard's ignore flag is set, and that flag is
        // cleared after each run.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            EvaluationDialogFragment$3.openBlacklistDialog(listener, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    /**
     * showBlacklistDialog returns without showing anything when the order or activity is null.
     */
    private static final void openBlacklistDialog(EvaluationDialogFragment$3 listener, View view, JoinPoint joinPoint) {
        listener.fragment.showBlacklistDialog();
    }

    /**
     * Rethrows any Throwable unwrapped, so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
