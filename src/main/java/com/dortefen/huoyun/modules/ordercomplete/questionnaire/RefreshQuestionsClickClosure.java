/*
 * Replays a stored click through RefreshQuestionsClickListener.onClickWrapper when run is called,
 * taking all inputs from the state array.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefreshQuestionsClickClosure extends AroundClosure {
    public RefreshQuestionsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Order listener, View, JoinPoint must match these casts; returns null.
        RefreshQuestionsClickListener.onClickWrapper((RefreshQuestionsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
