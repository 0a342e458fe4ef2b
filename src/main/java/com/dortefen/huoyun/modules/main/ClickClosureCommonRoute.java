/*
 * Replays a captured common-route click through
 * MainCardTopView.CommonRouteClickListener.clickAspect when run is called, reading inputs only
 * from state.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureCommonRoute extends AroundClosure {
    public ClickClosureCommonRoute(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order listener, View, JoinPoint must match the casts; returns null.
        MainCardTopView.CommonRouteClickListener.clickAspect((MainCardTopView.CommonRouteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
