/*
 * Replays a stored click through NoopClickListener.OnClickListener when run is invoked; run's args
 * are not read.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NoopClosure extends AroundClosure {
    public NoopClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects listener, View, JoinPoint in that order.
        NoopClickListener.OnClickListener((NoopClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
