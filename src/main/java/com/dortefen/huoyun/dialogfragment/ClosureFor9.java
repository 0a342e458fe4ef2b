package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClosureFor9 extends AroundClosure {
    public ClosureFor9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EndAddressSearchDialogFgrament$9.invokeOnClick((EndAddressSearchDialogFgrament$9) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
