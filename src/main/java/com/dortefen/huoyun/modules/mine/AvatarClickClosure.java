/*
 * Replays a stored click through MineView.AvatarClickListener.onClickAdvice when run is invoked,
 * using only constructor state.
 */
package com.dortefen.huoyun.modules.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvatarClickClosure extends AroundClosure {
    public AvatarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects listener, View, JoinPoint; always returns null.
        MineView.AvatarClickListener.onClickAdvice((MineView.AvatarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
