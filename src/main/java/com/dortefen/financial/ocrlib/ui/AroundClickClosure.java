/*
 * AspectJ around-closure whose run unpacks state as activity, view and join point, passes them to
 * IDCardDetectActivity.onClickBody, ignores args and returns null.
 */
package com.dortefen.financial.ocrlib.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AroundClickClosure extends AroundClosure {
    public AroundClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IDCardDetectActivity.onClickBody((IDCardDetectActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
