package com.dortefen.financial.borrow.permission;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Right button listener. A click passes through the tracking agent, then ClickAspect, then
 * ClickGuard before the body runs.
 */
class PermissionTipsDialog$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final PermissionTipsDialog dialog;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory jpf = new Factory("PermissionTipsDialog.java", PermissionTipsDialog$2.class);
        // Static description of onClick, built once when the class loads and reused for every
        // click.
        onClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.dortefen.financial.borrow.permission.PermissionTipsDialog$2", "android.view.View", "v", "", "void"), 110);
    }

    PermissionTipsDialog$2(PermissionTipsDialog dialog) {
        this.dialog = dialog;
    }



    /**
     * Dismisses first, then reports button index 1 only if a right listener was set. Without one,
     * the button just closes the dialog.
     */
    static final void handleRightClick(PermissionTipsDialog$2 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        if(listener.dialog.mRightBtnClickListener != null){
            listener.dialog.mRightBtnClickListener.onClick(listener.dialog, 1);
        }
    }

    static final void wrapRightClick(PermissionTipsDialog$2 listener, View view, JoinPoint joinPoint) {
        try {
            ClickGuard guard = ClickGuard.aspectOf();
            PermissionTipsDialog$2$HandleClick closure = new PermissionTipsDialog$2$HandleClick(new Object[]{listener, view, joinPoint});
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
                    (new PermissionTipsDialog$2$WrapClick(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648)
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
