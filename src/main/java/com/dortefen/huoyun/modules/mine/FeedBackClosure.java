/*
 * Replays a stored FeedBackActivity click through FeedBackActivity.aroundOnClick when run is
 * called; run's args go unused.
 */
package com.dortefen.huoyun.modules.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackClosure extends AroundClosure {
    public FeedBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the activity, followed by the View and the JoinPoint.
        FeedBackActivity.aroundOnClick((FeedBackActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
