/*
 * Carries the listener, the clicked view and the join point in its state array; on run, it passes
 * them to AddressViewClickListener.onClickAspect and returns null.
 */
package com.dortefen.huoyun.modules.business.address;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AjcClosure extends AroundClosure {
    public AjcClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddressViewClickListener.onClickAspect((AddressViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
