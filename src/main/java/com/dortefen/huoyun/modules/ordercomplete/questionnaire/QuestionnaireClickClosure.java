/*
 * Replays a stored answer click through QuestionnaireItemView.AnswerClickListener.aroundOnClick
 * when run is invoked; run's args go unused.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestionnaireClickClosure extends AroundClosure {
    public QuestionnaireClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects listener, clicked View, JoinPoint in that order; returns null.
        QuestionnaireItemView.AnswerClickListener.aroundOnClick((QuestionnaireItemView.AnswerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
