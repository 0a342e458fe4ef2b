/*
 * Forwards a captured close click to AddressSuggesstPopView.CloseClickListener.hideSuggestPop when
 * run is called, using only the constructor's state, never run's args.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopCloseClosure extends AroundClosure {
    public PopCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order is fixed: listener, View, JoinPoint; run always returns null.
        AddressSuggesstPopView.CloseClickListener.hideSuggestPop((AddressSuggesstPopView.CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
