/*
 * Replays a captured click through MainCardTopView.NowClickListener.clickAspect when run is
 * called; run's args are never read.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureNow extends AroundClosure {
    public ClickClosureNow(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds listener, View and JoinPoint in that order.
        MainCardTopView.NowClickListener.clickAspect((MainCardTopView.NowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
