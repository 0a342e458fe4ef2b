/*
 * AroundClosure that replays a saved click: run ignores its args, casts state to
 * OpenFavoriteClickListener, View and JoinPoint, calls
 * BasicSkillDialog.OpenFavoriteClickListener.aspectOnClick and returns null.
 */
package com.dortefen.huoyun.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenFavoriteClosure extends AroundClosure {
    public OpenFavoriteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BasicSkillDialog.OpenFavoriteClickListener.aspectOnClick((BasicSkillDialog.OpenFavoriteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
