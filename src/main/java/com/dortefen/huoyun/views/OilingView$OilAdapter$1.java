package com.dortefen.huoyun.views;

import android.app.Activity;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.MapNavigator;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Navigation-button listener for one row. It keeps the adapter and that row's coordinate strings,
 * which are already checked by isValidLocation when the button is visible.
 */
public class OilingView$OilAdapter$1
implements View.OnClickListener {
private static JoinPoint.StaticPart clickJoinPoint = null;
final OilingView.OilAdapter oilAdapter;
final String lat;
final String lng;
static {
    OilingView$OilAdapter$1.initJoinPoints();
}
private static void initJoinPoints() {
    Factory factory = new Factory("OilingView.java", OilingView$OilAdapter$1.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.views.OilingView$MyAdapter$1", "android.view.View", "v", "", "void"), 189);
}
public static final void aroundOnClick(OilingView$OilAdapter$1 this_, View view, JoinPoint joinPoint) {
    OilingView$OilAdapter$1.aroundOnClickChecked(this_, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
}

/**
 * Same gate as OilingView: a fast repeat is skipped unless the guard is locked, and the lock is
 * cleared after the body returns.
 */
private static final void aroundOnClickChecked(OilingView$OilAdapter$1 this_, View view, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            OilingView$OilAdapter$1.onClick_aroundBody0(this_, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
}

OilingView$OilAdapter$1(OilingView.OilAdapter oilAdapter, String string, String string2) {
    this.oilAdapter = oilAdapter;
    this.lat = string;
    this.lng = string2;
}

private static final void onClick_aroundBody0(OilingView$OilAdapter$1 this_, View view, JoinPoint joinPoint) {
    // The adapter's context must be an Activity, or this cast throws. OilingView passes its own
    // getContext().
    MapNavigator.openNavigation((Activity)this_.oilAdapter.context, this_.lat, this_.lng);
}

@Override
@Instrumented
public void onClick(View view) {
    // Instrumentation failures, checked ones included, are rethrown unwrapped because onClick
    // cannot declare them.
    try {
        VdsAgent.onClick(this, view);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        // The click is routed through ClickAspect, which runs the closure.
        aspect.OnClickListener(new OpenMapClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable e) {
        throw rethrowUnchecked(e);
    }
}

private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T{
    throw (T) e;
}

}
