package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure12 extends AroundClosure {
    public ClickClosure12(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoNewCardView$12.proceedClick((OrderInfoNewCardView$12) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
