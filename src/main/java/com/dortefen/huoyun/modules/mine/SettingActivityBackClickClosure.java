/*
 * Replays a stored back click through SettingActivity.BackClickListener.aroundOnClick when run is
 * called, with all inputs from the state array.
 */
package com.dortefen.huoyun.modules.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingActivityBackClickClosure extends AroundClosure {
    public SettingActivityBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices 0, 1 and 2 hold listener, View and JoinPoint; returns null.
        SettingActivity.BackClickListener.aroundOnClick((SettingActivity.BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
