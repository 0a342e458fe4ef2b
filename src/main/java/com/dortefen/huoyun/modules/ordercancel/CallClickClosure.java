/*
 * Replays a stored call-driver click through
 * OrderCancelInfoActivity.CallDriverClickListener.weaveClick when run is invoked; run's args are
 * unused.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallClickClosure extends AroundClosure {
    public CallClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must be listener, View, JoinPoint, or the casts fail.
        OrderCancelInfoActivity.CallDriverClickListener.weaveClick((OrderCancelInfoActivity.CallDriverClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
