/*
 * Replays a captured retry click through CarTypeView.ErrorRetryClickListener.onClickProceed when
 * run is invoked, taking all inputs from the state array.
 */
package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ErrorRetryClickClosure extends AroundClosure {
    public ErrorRetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Order is listener, View, JoinPoint; the result is always null.
        CarTypeView.ErrorRetryClickListener.onClickProceed((CarTypeView.ErrorRetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
