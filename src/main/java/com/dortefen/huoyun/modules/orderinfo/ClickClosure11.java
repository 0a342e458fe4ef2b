package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure11 extends AroundClosure {
    public ClickClosure11(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoNewCardView$11.proceedClick((OrderInfoNewCardView$11) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
