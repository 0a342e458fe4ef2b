package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.ClickGuard;
import unnamed.CloseClickClosure;
import unnamed.FastClickChecker;
import unnamed.ckv;
import unnamed.ckw;
import unnamed.clf;

/**
 * Close button listener. onClick passes the click on to ClickAspect.
 */
public class EvaluationDialogFragment$2 implements View.OnClickListener {
    private static ckv.do_ staticPart = null;

    final EvaluationDialogFragment fragment;
    private static void initStaticPart() {
        clf factory = new clf("EvaluationDialogFragment.java", EvaluationDialogFragment$2.class);
        staticPart = factory.ʻ("method-execution", factory.ʻ("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$2", "android.view.View", "view", "", "void"), 165);
    }

    public static final void onClickWeaved(EvaluationDialogFragment$2 listener, View view, ckv joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ckw) joinPoint);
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
            ClickAspect.aspectOf().OnClickListener(new CloseClickClosure(new Object[]{this, view, clf.ʻ(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static final void onClickAroundAdvice(EvaluationDialogFragment$2 listener, View view, ckv joinPoint, ClickGuard guard, ckw proceedingJoinPoint) {

        // Fast repeat clicks are dropped unless the guard's ignore flag is set. That flag is
        // cleared after each run.
        if (ClickGuard.isIgnoreFastClick(guard) || !FastClickChecker.isFastClick()) {
            EvaluationDialogFragment$2.closeDialog(listener, view, proceedingJoinPoint);
            ClickGuard.setIgnoreFastClick(guard, false);
        }
    }

    /**
     * Reports the negative choice with an empty string if an actionListener is set. The dialog is
     * dismissed either way.
     */
    private static final void closeDialog(EvaluationDialogFragment$2 listener, View view, ckv joinPoint) {

        if (null != listener.fragment.actionListener) {
            listener.fragment.actionListener.onNegativeButtonClicked("");
        }

        listener.fragment.dismissDialog();
    }

    /**
     * Rethrows any Throwable unwrapped, so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
