/*
 * Carries a send-package click and replays it through
 * CaiNiaoFragment.SendPackageClickListener.onClickAspect when run is called, using only
 * constructor state.
 */
package com.dortefen.huoyun.modules.cainiao;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendPackageClickClosure extends AroundClosure {
    public SendPackageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts assume listener, View, JoinPoint order; run returns null.
        CaiNiaoFragment.SendPackageClickListener.onClickAspect((CaiNiaoFragment.SendPackageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
