package com.eldabex.weex.sdk.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class EldaBexTitleComponent$GuardedClickClosure extends AroundClosure {
    public EldaBexTitleComponent$GuardedClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Same state layout; runs guardClick, which passes control on to ClickGuard.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EldaBexTitleComponent.guardClick((EldaBexTitleComponent) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
