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
 * Close button listener. onClick passes the click on to ClickAspect.
 */
public class EvaluationDialogFragment$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;

    final EvaluationDialogFragment fragment;
    private static void initStaticPart() {
        Factory factory = new Factory("EvaluationDialogFragment.java", EvaluationDialogFragment$2.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$2", "android.view.View", "view", "", "void"), 165);
    }

    public static final void onClickWeaved(EvaluationDialogFragment$2 listener, View view, JoinPoint joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    EvaluationDialogFragment$2(EvaluationDialogFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * close the dialog
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            // the click is dispatched through the click aspect
            ClickAspect.aspectOf().OnClickListener(new CloseClickClosure(new Object[]{this, view, Factory.makeJP(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final void onClickAroundAdvice(EvaluationDialogFragment$2 listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {

        // Fast repeat clicks are dropped unless the guard's ignore flag is set. That flag is
        // cleared after each run.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            EvaluationDialogFragment$2.closeDialog(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    /**
     * Reports the negative choice with an empty string if an actionListener is set. The dialog is
     * dismissed either way.
     */
    private static final void closeDialog(EvaluationDialogFragment$2 listener, View view, JoinPoint joinPoint) {

        if (null != listener.fragment.actionListener) {
            listener.fragment.actionListener.onNegativeButtonClicked("");
        }

        listener.fragment.dismissIfShowing();
    }

    /**
     * Rethrows any Throwable unwrapped, so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
