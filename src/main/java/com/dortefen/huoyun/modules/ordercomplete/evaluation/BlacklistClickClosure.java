/*
 * Replays a stored blacklist click through
 * EvaluationDialogFragment.BlacklistClickListener.onClickWeaved when run is invoked; run's args
 * parameter is never read.
 */
package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlacklistClickClosure extends AroundClosure {
    public BlacklistClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects listener, View, JoinPoint at 0, 1 and 2; returns null.
        EvaluationDialogFragment.BlacklistClickListener.onClickWeaved((EvaluationDialogFragment.BlacklistClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
