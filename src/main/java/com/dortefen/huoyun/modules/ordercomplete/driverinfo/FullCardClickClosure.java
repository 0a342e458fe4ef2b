/*
 * Replays a stored click on a DriverInfoFullCardView through
 * DriverInfoFullCardView.invokeClickAdvice when run is called; run's args are ignored.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FullCardClickClosure extends AroundClosure {
    public FullCardClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the card view, followed by the View and the JoinPoint.
        DriverInfoFullCardView.invokeClickAdvice((DriverInfoFullCardView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
