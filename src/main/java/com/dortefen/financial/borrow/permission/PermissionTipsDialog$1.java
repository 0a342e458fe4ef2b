package com.dortefen.financial.borrow.permission;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Left button listener. A click passes through the tracking agent, then ClickAspect, then
 * ClickGuard before the body runs.
 */
class PermissionTipsDialog$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final PermissionTipsDialog dialog;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory jpf = new Factory("PermissionTipsDialog.java", PermissionTipsDialog$1.class);
        // Static description of onClick, built once when the class loads and reused for every
        // click.
        onClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.dortefen.financial.borrow.permission.PermissionTipsDialog$1", "android.view.View", "v", "", "void"), 98);
    }

    PermissionTipsDialog$1(PermissionTipsDialog dialog) {
        this.dialog = dialog;
    }



    /**
     * Dismisses first, then reports button index 0. The left listener is always set whenever the
     * left button is visible.
     */
    static final void handleLeftClick(PermissionTipsDialog$1 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        listener.dialog.mLeftBtnClickListener.onClick(listener.dialog, 0);
    }

    static final void wrapLeftClick(PermissionTipsDialog$1 listener, View view, JoinPoint joinPoint) {
        try {
            ClickGuard guard = ClickGuard.aspectOf();
            PermissionTipsDialog$1$HandleClick closure = new PermissionTipsDialog$1$HandleClick(new Object[]{listener, view, joinPoint});
            guard.aroundClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            aspect.OnClickListener(
                    (new PermissionTipsDialog$1$WrapClick(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged, checked ones included, without wrapping or declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
