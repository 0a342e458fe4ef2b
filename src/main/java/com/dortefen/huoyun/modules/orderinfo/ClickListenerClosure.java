/*
 * Around closure whose run casts its three state entries to a CarSpecClickListener, a View and a
 * JoinPoint, forwards them to that listener's onClickAspect, and returns null.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickListenerClosure extends AroundClosure {
    public ClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoSpecailRequimentCardView.CarSpecClickListener.onClickAspect((OrderInfoSpecailRequimentCardView.CarSpecClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
