package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure9 extends AroundClosure {
    public ClickClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderInfoNewCardView$9.proceedClick((OrderInfoNewCardView$9) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
