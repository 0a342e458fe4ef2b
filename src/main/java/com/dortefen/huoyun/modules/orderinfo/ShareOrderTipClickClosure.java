/*
 * Around closure for the share-order tip tap. Its run casts its state to listener, view and join
 * point, calls ShareOrderTipClickListener.proceedClick, and returns null.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareOrderTipClickClosure extends AroundClosure {
    public ShareOrderTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareOrderTipClickListener.proceedClick((ShareOrderTipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
