package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure14 extends AroundClosure {
    public ClickClosure14(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoNewCardView$14.proceedClick((OrderInfoNewCardView$14) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
