/*
 * Replays a saved click for EndAddressSearchNoResultClickListener: run ignores its args, casts
 * state slots 0 to 2 to listener, View and JoinPoint, calls invokeOnClick and returns null.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EndAddressSearchNoResultClickClosure extends AroundClosure {
    public EndAddressSearchNoResultClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EndAddressSearchNoResultClickListener.invokeOnClick((EndAddressSearchNoResultClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
