/*
 * Replays a stored click on a CargoInsuranView through CargoInsuranView.onClickAspect when run is
 * invoked; run's args are unused.
 */
package com.dortefen.huoyun.modules.cargoinsuran;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CargoInsuranClickClosure extends AroundClosure {
    public CargoInsuranClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] is the view instance, followed by the clicked View and the JoinPoint.
        CargoInsuranView.onClickAspect((CargoInsuranView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
