/*
 * Replays a stored back-button click through
 * OrderCancelInfoActivity.BackButtonClickListener.weaveClick when run is called; run's args are
 * ignored.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts need listener, View and JoinPoint at indices 0, 1 and 2.
        OrderCancelInfoActivity.BackButtonClickListener.weaveClick((OrderCancelInfoActivity.BackButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
