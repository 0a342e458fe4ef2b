package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.ToastUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Submit button listener. onClick passes the click on to ClickAspect.
 */
public class EvaluationDialogFragment$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;

    final EvaluationDialogFragment fragment;

    private static void initStaticPart() {
        Factory factory = new Factory("EvaluationDialogFragment.java", EvaluationDialogFragment$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationDialogFragment$1", "android.view.View", "v", "", "void"), 148);
    }

    public static final void onClickWeaved(EvaluationDialogFragment$1 listener, View view, JoinPoint joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initStaticPart();
    }

    EvaluationDialogFragment$1(EvaluationDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * submit click
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            // the click is dispatched through the click aspect
            ClickAspect.aspectOf().OnClickListener(new SubmitClickClosure(new Object[]{this, view, Factory.makeJP(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Submits only if the guard's ignore flag is set or this is not a fast repeat click. The flag
     * is cleared after each run, so it covers a single click.
     */
    private static final void onClickAroundAdvice(EvaluationDialogFragment$1 listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            EvaluationDialogFragment$1.submitEvaluation(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    private static final void submitEvaluation(EvaluationDialogFragment$1 listener, View view, JoinPoint joinPoint) {
        // 没有选择评价等级
        if (!listener.fragment.ratingBar.isRated()) {
            ToastUtils.showToast(listener.fragment.context.getString(R.string.choose_evaluate_level));
            return;
        }

        // 三星及以下要求至少选择1个标签
        if (!(listener.fragment.ratingBar.getRating() <= 3) || listener.fragment.checkLabelSelected()) {
            listener.fragment.presenter.submitEvaluation((int) listener.fragment.ratingBar.getRating(), listener.fragment.commentEdit.getText().toString(), listener.fragment.getCheckedLabelsText());
            AnalyticsTracker.getInstance().trackEvent("five-star_praise_pop-up_window__click_anonymous_to_submit_a_review");
        }
    }

    /**
     * Rethrows any Throwable unwrapped, so onClick can catch everything without declaring checked
     * exceptions.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
