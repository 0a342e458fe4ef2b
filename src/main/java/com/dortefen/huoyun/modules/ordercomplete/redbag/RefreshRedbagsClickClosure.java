/*
 * Replays a stored click through RefreshRedbagsClickListener.onClickWrapper when run is invoked;
 * run's args are never consulted.
 */
package com.dortefen.huoyun.modules.ordercomplete.redbag;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefreshRedbagsClickClosure extends AroundClosure {
    public RefreshRedbagsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds listener, clicked View and JoinPoint at 0, 1 and 2.
        RefreshRedbagsClickListener.onClickWrapper((RefreshRedbagsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
