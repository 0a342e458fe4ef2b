package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureFor31 extends AroundClosure {
    public ClosureFor31(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EndAddressSearchDialogFgrament$31.invokeOnClick((EndAddressSearchDialogFgrament$31) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
