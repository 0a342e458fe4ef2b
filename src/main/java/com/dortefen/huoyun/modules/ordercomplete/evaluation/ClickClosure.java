/*
 * Replays a stored detail click through EvaluationCardView.DetailClickListener.aroundOnClick when
 * run is called, taking every input from state.
 */
package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts assume listener, View, JoinPoint; a mismatch throws ClassCastException.
        EvaluationCardView.DetailClickListener.aroundOnClick((EvaluationCardView.DetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
