/*
 * AspectJ around-advice closure for the skip-guide click. run ignores its args, casts state[0..2]
 * to the listener, clicked View and JoinPoint, passes them to
 * SkipGuideClickListener.onClickWrapper, and returns null.
 */
package com.dortefen.huoyun.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkipGuideClickClosure extends AroundClosure {
    public SkipGuideClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GuideActivity.SkipGuideClickListener.onClickWrapper((GuideActivity.SkipGuideClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
