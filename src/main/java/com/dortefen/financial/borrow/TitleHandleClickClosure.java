/*
 * An AspectJ around-closure. When ClickGuard lets the click proceed, it takes the listener, view
 * and join point from its state and calls handleClick.
 */
package com.dortefen.financial.borrow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleHandleClickClosure extends AroundClosure {
    public TitleHandleClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        BorrowActivity.OnTitleClickListener.handleClick((BorrowActivity.OnTitleClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
