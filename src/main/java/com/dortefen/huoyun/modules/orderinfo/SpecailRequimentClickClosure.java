/*
 * Around closure whose run casts its state, in order, to an OrderInfoSpecailRequimentCardView, a
 * View and a JoinPoint, passes them to onClickAspect, and returns null.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpecailRequimentClickClosure extends AroundClosure {
    public SpecailRequimentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoSpecailRequimentCardView.onClickAspect((OrderInfoSpecailRequimentCardView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
