/*
 * Replays a stored submit click through EvaluationDialogFragment.SubmitClickListener.onClickWeaved
 * when run is called, using only constructor state.
 */
package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SubmitClickClosure extends AroundClosure {
    public SubmitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices 0, 1 and 2 hold listener, View and JoinPoint, or the casts fail.
        EvaluationDialogFragment.SubmitClickListener.onClickWeaved((EvaluationDialogFragment.SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
