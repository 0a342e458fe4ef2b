/*
 * AspectJ around-advice closure for the next-guide click. run ignores its args, casts state[0..2]
 * to the listener, clicked View and JoinPoint, passes them to
 * NextGuideClickListener.onClickWrapper, and returns null.
 */
package com.dortefen.huoyun.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NextGuideClickClosure extends AroundClosure {
    public NextGuideClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GuideActivity.NextGuideClickListener.onClickWrapper((GuideActivity.NextGuideClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
