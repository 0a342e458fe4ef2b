/*
 * Replays a stored click on a DriverActionSimpleLayout through
 * DriverActionSimpleLayout.invokeClickAdvice when run is called; run's args are unused.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionSimpleClickClosure extends AroundClosure {
    public ActionSimpleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the layout itself, followed by the View and the JoinPoint.
        DriverActionSimpleLayout.invokeClickAdvice((DriverActionSimpleLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
