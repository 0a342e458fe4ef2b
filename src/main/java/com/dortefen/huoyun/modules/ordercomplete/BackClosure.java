/*
 * Replays a stored back click through OrderCompleteFragment.BackClickListener.onClickAroundBody
 * when run is invoked; run's args are ignored.
 */
package com.dortefen.huoyun.modules.ordercomplete;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClosure extends AroundClosure {
    public BackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds listener, View and JoinPoint at 0, 1 and 2.
        OrderCompleteFragment.BackClickListener.onClickAroundBody((OrderCompleteFragment.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
