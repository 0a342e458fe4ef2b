/*
 * Around-advice closure for ClickGuard: when the advice proceeds, run passes the stored listener,
 * view and join point, in that order, to onClickBody.
 */
package com.dortefen.financial.borrow.browser;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickBodyClosure extends AroundClosure {

    public OnClickBodyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToolbarClickListener.onClickBody((ToolbarClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
