package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CarTypeView10ClickClosure extends AroundClosure {
    public CarTypeView10ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CarTypeView$10.onClickProceed((CarTypeView$10) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
