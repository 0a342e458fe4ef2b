/*
 * Around-closure that holds the listener, clicked view and join point in state and passes them to
 * the remove listener's onClickAdvice; args are ignored and null is returned.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlacklistRemoveClickClosure extends AroundClosure {
    public BlacklistRemoveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BlacklistActivity.RemoveClickListener.onClickAdvice((BlacklistActivity.RemoveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
