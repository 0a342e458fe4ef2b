/*
 * Replays a stored close click through EvaluationDialogFragment.CloseClickListener.onClickWeaved
 * when run is invoked; run's args are ignored.
 */
package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state layout is listener, clicked View, JoinPoint; always returns null.
        EvaluationDialogFragment.CloseClickListener.onClickWeaved((EvaluationDialogFragment.CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
