/*
 * Replays a stored click through OrderCompleteFragment.ShareCouponClickListener.onClickAroundBody
 * when run is called, using only the constructor state.
 */
package com.dortefen.huoyun.modules.ordercomplete;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InviteClosure extends AroundClosure {
    public InviteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Order listener, View, JoinPoint must match; returns null.
        OrderCompleteFragment.ShareCouponClickListener.onClickAroundBody((OrderCompleteFragment.ShareCouponClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
