package com.eldabex.weex.sdk.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class EldaBexTitleComponent$ClickClosure extends AroundClosure {
    public EldaBexTitleComponent$ClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Ignores args and reads the captured state, which must be {component, view, joinPoint} in
     * that order.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EldaBexTitleComponent.handleClick((EldaBexTitleComponent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
