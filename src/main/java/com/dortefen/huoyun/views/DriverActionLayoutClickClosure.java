/*
 * AspectJ around-closure whose run forwards to DriverActionLayout.handleClick with state slots 0,
 * 1 and 2 as the layout, the clicked View and the JoinPoint; it returns null.
 */
package com.dortefen.huoyun.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DriverActionLayoutClickClosure extends AroundClosure {
    public DriverActionLayoutClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DriverActionLayout.handleClick((DriverActionLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
