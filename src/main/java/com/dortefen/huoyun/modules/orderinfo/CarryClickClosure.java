/*
 * CarryClickListener.onClick hands this closure, holding {this, view, joinPoint}, to ClickAspect.
 * run passes these values to proceedClick, which calls handleClick only when ClickGuard allows the
 * click.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CarryClickClosure extends AroundClosure {
    public CarryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Same order as the args array built in onClick.
        CarryClickListener.proceedClick((CarryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
