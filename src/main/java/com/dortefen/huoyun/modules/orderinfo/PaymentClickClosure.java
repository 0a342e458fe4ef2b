/*
 * Around closure for the payment row tap. Its run reads the listener, view and join point from its
 * state, calls PaymentClickListener.proceedClick, and always returns null.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PaymentClickClosure extends AroundClosure {
    public PaymentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PaymentClickListener.proceedClick((PaymentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
