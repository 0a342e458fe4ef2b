package com.dortefen.huoyun.modules.cainiao;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CaiNiaoClickClosure1 extends AroundClosure {
    public CaiNiaoClickClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaiNiaoFragment$1.onClickAspect((CaiNiaoFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
