/*
 * Replays a captured click by calling EndAddressAddView.AddAddressClickListener.openAddAddress
 * with the stored state when run is invoked; the args passed to run are ignored.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EndAddressClickClosure extends AroundClosure {
    public EndAddressClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must hold the listener, the clicked View and the JoinPoint in that order, or the
        // casts fail.
        EndAddressAddView.AddAddressClickListener.openAddAddress((EndAddressAddView.AddAddressClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
