/*
 * AspectJ around-advice closure for the choose-driver tip click. run ignores its args, casts
 * state[0..2] to the listener, clicked View and JoinPoint, calls aspectOnClick with them, and
 * returns null.
 */
package com.dortefen.huoyun.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowTipClosure extends AroundClosure {
    public ShowTipClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BasicSkillDialog.ChooseDriverTipClickListener.aspectOnClick((BasicSkillDialog.ChooseDriverTipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
