package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.ClickGuard;
import unnamed.FastClickChecker;
import unnamed.RefreshQuestionsClickClosure;
import unnamed.ckv;
import unnamed.ckw;
import unnamed.clf;

/**
 * Retry handler for the questionnaire error view. It reloads questions, skipping rapid repeat
 * clicks.
 */
public class RefreshQuestionsClickListener implements View.OnClickListener {
    private static ckv.do_ onClickStaticPart = null;
    final QuestionnaireView questionnaireView;

    static {
        clf factory = new clf("QuestionnaireView.java", RefreshQuestionsClickListener.class);
        // The join-point description is built once per class. The strings name the onClick being
        // advised.
        onClickStaticPart = factory.ʻ("method-execution",
                factory.ʻ("1",
                        "onClick", "com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireView$1",
                        "android.view.View", "v", "", "void"), 64);
    }

    RefreshQuestionsClickListener(QuestionnaireView qv) {
        this.questionnaireView = qv;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            ckv joinPoint = clf.ʻ(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // onClick never reloads by itself. The reload happens only in onClickWrapper.
            aspect.OnClickListener(new RefreshQuestionsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, unchanged and unwrapped. rethrow
            // never returns; its return type only lets this throw statement compile.
            throw rethrow(throwable);
        }
    }

    public static final void onClickWrapper(RefreshQuestionsClickListener thisView, View param2,
                                            ckv param3) {
        ClickGuard clickGuard = ClickGuard.getInstance();
        ckw joinPoint = (ckw) param3;
        checkAndInvokeClick(thisView, param2, param3, clickGuard, joinPoint);
    }

    // 快速重复点击时不刷新，除非点击被强制放行
    private static final void checkAndInvokeClick(RefreshQuestionsClickListener thisView, View param2,
                                                  ckv param3, ClickGuard clickGuard, ckw joinPoint) {
        // A click goes through if the guard allows it or it is not a fast repeat. The guard is
        // then cleared, so a forced pass applies to one click only.
        if (ClickGuard.canClick(clickGuard) || !FastClickChecker.isFastClick()) {
            refreshQuestions(thisView, param2, joinPoint);
            ClickGuard.setCanClick(clickGuard, false);
        }
    }

    private static final void refreshQuestions(RefreshQuestionsClickListener thisView, View param2,
                                               ckv param3) {
        thisView.questionnaireView.getQuestion();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
