/*
 * Replays a captured click through MainCardTopView.ReservationClickListener.clickAspect when run
 * is called, with every input taken from the constructor state.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureReservation extends AroundClosure {
    public ClickClosureReservation(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A state array in any order other than listener, View, JoinPoint fails here.
        MainCardTopView.ReservationClickListener.clickAspect((MainCardTopView.ReservationClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
