/*
 * AroundClosure that replays a saved close click: run ignores its args, casts state to
 * CloseClickListener, View and JoinPoint, passes them to
 * InsureViewDialogFragment.CloseClickListener.onClickAspect and returns null.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InsureCloseClickClosure extends AroundClosure {
    public InsureCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InsureViewDialogFragment.CloseClickListener.onClickAspect((InsureViewDialogFragment.CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
