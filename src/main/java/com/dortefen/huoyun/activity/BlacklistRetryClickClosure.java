/*
 * Around-closure that holds the listener, clicked view and join point in state and passes them to
 * the retry listener's onClickAdvice; args are ignored and null is returned.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlacklistRetryClickClosure extends AroundClosure {
    public BlacklistRetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BlacklistActivity.RetryClickListener.onClickAdvice((BlacklistActivity.RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
