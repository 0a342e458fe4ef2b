/*
 * An AspectJ around-closure. When the click aspect proceeds, it takes the listener, view and join
 * point from its state and calls guardClick.
 */
package com.dortefen.financial.borrow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleGuardClickClosure extends AroundClosure {
    public TitleGuardClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) throws Throwable {
        BorrowActivity.OnTitleClickListener.guardClick((BorrowActivity.OnTitleClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
