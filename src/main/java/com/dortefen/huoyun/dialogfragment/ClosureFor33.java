package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureFor33 extends AroundClosure {
    public ClosureFor33(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EndAddressSearchDialogFgrament$33.invokeOnClick((EndAddressSearchDialogFgrament$33) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
