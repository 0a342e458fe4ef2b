package com.dortefen.huoyun.modules.cainiao;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CaiNiaoClickClosure2 extends AroundClosure {
    public CaiNiaoClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaiNiaoFragment$2.onClickAspect((CaiNiaoFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
