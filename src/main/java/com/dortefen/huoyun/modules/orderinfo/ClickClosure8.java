package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure8 extends AroundClosure {
    public ClickClosure8(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoNewCardView$8.proceedClick((OrderInfoNewCardView$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
