/*
 * Replays a stored collect click through
 * DriverInfoFullCardView.CollectClickListener.invokeClickAdvice when run is invoked, with all
 * inputs drawn from state.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectClickClosure extends AroundClosure {
    public CollectClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts require listener, clicked View, JoinPoint; run always returns null.
        DriverInfoFullCardView.CollectClickListener.invokeClickAdvice((DriverInfoFullCardView.CollectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
