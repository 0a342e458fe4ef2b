/*
 * Replays a stored click on a DriverInfoSimpleCardView through
 * DriverInfoSimpleCardView.invokeClickAdvice when run is called, reading only constructor state.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimpleCardClickClosure extends AroundClosure {
    public SimpleCardClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order is card view, View, JoinPoint.
        DriverInfoSimpleCardView.invokeClickAdvice((DriverInfoSimpleCardView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
