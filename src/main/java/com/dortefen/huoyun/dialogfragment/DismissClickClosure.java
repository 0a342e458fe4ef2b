/*
 * Runs an AspectJ around-advice body for GoodsBigImageDailog.DismissClickListener clicks. The
 * state array must hold the listener, the View and the JoinPoint in that order, or the casts
 * throw. run ignores its own arguments and always returns null.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsBigImageDailog.DismissClickListener.onClickAspect((GoodsBigImageDailog.DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
