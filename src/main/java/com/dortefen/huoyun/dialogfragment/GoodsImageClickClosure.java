/*
 * AroundClosure that replays a saved image click: run ignores its args, casts state to
 * ImageClickListener, View and JoinPoint, calls
 * GoodsBigImageDailog.ImageClickListener.onClickAspect and returns null.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsImageClickClosure extends AroundClosure {
    public GoodsImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GoodsBigImageDailog.ImageClickListener.onClickAspect((GoodsBigImageDailog.ImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
