/*
 * Handles clicks on the questionnaire's error card by reloading the questions, passing each click
 * through tracking and a click guard before QuestionnaireView.getQuestion runs. onClick reports
 * the click to VdsAgent and builds an AspectJ join point from the static part prepared once at
 * class load. It then hands a RefreshQuestionsClickClosure to ClickAspect. onClickWrapper fetches
 * the ClickGuard aspect and lets the refresh run only when the guard permits it, then clears the
 * guard's allowed flag.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RefreshQuestionsClickListener implements View.OnClickListener {
    /**
     * Shared by all instances, this describes the execution of public void onClick(View v) and is
     * built once in the static initializer.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final QuestionnaireView questionnaireView;

    static {
        Factory factory = new Factory("QuestionnaireView.java", RefreshQuestionsClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1",
                        "onClick", "com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireView$1",
                        "android.view.View", "v", "", "void"), 64);
    }

    RefreshQuestionsClickListener(QuestionnaireView qv) {
        this.questionnaireView = qv;
    }

    /**
     * Any Throwable from tracking or the aspect is rethrown unchanged, checked or not, instead of
     * being wrapped.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new RefreshQuestionsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The join point passed in must be a ProceedingJoinPoint, or the cast throws
     * ClassCastException.
     */
    public static final void onClickWrapper(RefreshQuestionsClickListener thisView, View param2,
                                            JoinPoint param3) {
        ClickGuard clickGuard = ClickGuard.aspectOf();
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) param3;
        checkAndInvokeClick(thisView, param2, param3, clickGuard, joinPoint);
    }

    // 快速重复点击时不刷新，除非点击被强制放行
    private static final void checkAndInvokeClick(RefreshQuestionsClickListener thisView, View param2,
                                                  JoinPoint param3, ClickGuard clickGuard, ProceedingJoinPoint joinPoint) {
        // An explicit allow overrides the fast-click check; otherwise a click that comes too soon
        // after the previous one is dropped.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            refreshQuestions(thisView, param2, joinPoint);
            // Clearing the flag after the refresh means a forced allow covers one click only.
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    private static final void refreshQuestions(RefreshQuestionsClickListener thisView, View param2,
                                               JoinPoint param3) {
        thisView.questionnaireView.getQuestion();
    }

    /**
     * The cast to the type parameter is unchecked and erased, so the original throwable propagates
     * as it is, while the RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
