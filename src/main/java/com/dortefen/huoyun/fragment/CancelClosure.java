/*
 * AroundClosure whose run ignores its args, casts state slots 0 to 2 to CancelClickListener, View
 * and JoinPoint, calls BasicSkillDialog.CancelClickListener.aspectOnClick and returns null.
 */
package com.dortefen.huoyun.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClosure extends AroundClosure {
    public CancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BasicSkillDialog.CancelClickListener.aspectOnClick((BasicSkillDialog.CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
