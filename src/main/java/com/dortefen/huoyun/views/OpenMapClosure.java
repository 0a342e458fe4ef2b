/*
 * AspectJ around-closure whose run forwards to
 * OilingView.OilAdapter.NavigationClickListener.aroundOnClick with state slots 0, 1 and 2 as the
 * listener, the clicked View and the JoinPoint; it returns null.
 */
package com.dortefen.huoyun.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenMapClosure extends AroundClosure {
    public OpenMapClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OilingView.OilAdapter.NavigationClickListener.aroundOnClick((OilingView.OilAdapter.NavigationClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
