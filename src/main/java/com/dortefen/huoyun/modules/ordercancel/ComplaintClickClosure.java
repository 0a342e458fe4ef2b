/*
 * Replays a stored complaint click through
 * OrderCancelInfoActivity.ComplaintClickListener.weaveClick when run is called, reading only
 * constructor state.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ComplaintClickClosure extends AroundClosure {
    public ComplaintClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices hold listener, clicked View, JoinPoint; always returns null.
        OrderCancelInfoActivity.ComplaintClickListener.weaveClick((OrderCancelInfoActivity.ComplaintClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
