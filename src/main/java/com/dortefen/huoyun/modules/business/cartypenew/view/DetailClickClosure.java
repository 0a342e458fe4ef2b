/*
 * Replays a captured detail click by passing the stored listener, View and JoinPoint to
 * CarTypeView.DetailClickListener.onClickProceed when run is called.
 */
package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClickClosure extends AroundClosure {
    public DetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the constructor state is used; a misordered array fails the casts.
        CarTypeView.DetailClickListener.onClickProceed((CarTypeView.DetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
