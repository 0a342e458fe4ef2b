package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CarTypeView6ClickClosure extends AroundClosure {
    public CarTypeView6ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CarTypeView$6.onClickProceed((CarTypeView$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
