/*
 * Replays a stored reorder click through OrderCancelInfoActivity.ReorderClickListener.weaveClick
 * when run is called, with every input taken from state.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReorderClickClosure extends AroundClosure {
    public ReorderClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts assume listener, View, JoinPoint; a mismatch throws ClassCastException.
        OrderCancelInfoActivity.ReorderClickListener.weaveClick((OrderCancelInfoActivity.ReorderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
