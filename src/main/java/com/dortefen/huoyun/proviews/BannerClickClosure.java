/*
 * Around closure for the banner tap. Its run reads the listener, view and join point from its
 * state, calls BannerClickListener.onClickAroundBody, and returns null.
 */
package com.dortefen.huoyun.proviews;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BannerClickClosure extends AroundClosure {
    public BannerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BannerClickListener.onClickAroundBody((BannerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
