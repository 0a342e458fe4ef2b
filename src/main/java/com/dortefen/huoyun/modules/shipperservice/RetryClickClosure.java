/*
 * Around closure for the retry tap. Its run casts state entries 0 to 2 to a RetryClickListener, a
 * View and a JoinPoint, calls onClickAround on them, and returns null.
 */
package com.dortefen.huoyun.modules.shipperservice;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {
    public RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShipperServiceFragment.RetryClickListener.onClickAround((ShipperServiceFragment.RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
