/*
 * Replays a stored click through MineView.LevelClickListener.onClickAdvice when run is called;
 * run's args are not consulted.
 */
package com.dortefen.huoyun.modules.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MembershipClickClosure extends AroundClosure {
    public MembershipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Order is listener, View, JoinPoint; a mismatch throws ClassCastException.
        MineView.LevelClickListener.onClickAdvice((MineView.LevelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
