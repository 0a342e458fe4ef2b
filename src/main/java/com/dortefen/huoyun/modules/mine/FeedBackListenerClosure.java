/*
 * Replays a stored click through FeedBackActivity.BackClickListener.aroundOnClick when run is
 * invoked, with all inputs coming from state.
 */
package com.dortefen.huoyun.modules.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackListenerClosure extends AroundClosure {
    public FeedBackListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts require listener, View, JoinPoint order at 0, 1 and 2.
        FeedBackActivity.BackClickListener.aroundOnClick((FeedBackActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
