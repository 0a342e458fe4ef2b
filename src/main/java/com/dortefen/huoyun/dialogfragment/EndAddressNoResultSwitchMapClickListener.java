/*
 * Click listener that switches the owning end-address dialog to map mode after the click has
 * passed VdsAgent reporting, ClickAspect and ClickGuard. onClick binds this listener, the view and
 * a per-click join point into an EndAddressNoResultSwitchMapClickClosure and gives the linked
 * ProceedingJoinPoint to ClickAspect. When the closure runs it calls invokeOnClick, which fetches
 * the ClickGuard instance and applies the fast-click check before onSwitchMapClick.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EndAddressNoResultSwitchMapClickListener implements View.OnClickListener {

	/**
	 * Shared by all instances; filled in by initJoinPoint during class initialization, before any
	 * onClick.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	final EndAddressSearchDialogFgrament dialog;

static {
     initJoinPoint();
 }

private static void initJoinPoint() {
    Factory Factory = new Factory(
            "EndAddressNoResultSwitchMapClickListener.java",
            EndAddressNoResultSwitchMapClickListener.class);
    // 248: The guard flag is cleared only after this returns. An exception inside leaves it set.
    joinPoint = Factory.makeSJP(
            "method-execution",
            Factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.dortefen.huoyun.dialogfragment.EndAddressSearchDialogFgrament$18",
                    "android.view.View", "v", "", "void"), 1152);
}

/**
 * Only the closure calls this; joinPoint has to be a ProceedingJoinPoint for the cast to succeed.
 */
public static final void invokeOnClick(
        EndAddressNoResultSwitchMapClickListener listener, View v,
        JoinPoint joinPoint) {
    ClickGuard cg;
    cg = ClickGuard.aspectOf();
    invokeAdvisedOnClick(listener, v, joinPoint, cg,
            (ProceedingJoinPoint) joinPoint);
}

// Runs the click body when the guard flag is set or the click is not a fast repeat.
private static final void invokeAdvisedOnClick(
        EndAddressNoResultSwitchMapClickListener listener, View v,
        JoinPoint joinPoint, ClickGuard clickGuard,
        ProceedingJoinPoint proceedingJoinPoint) {
    // The body runs if the guard flag is set or the click is not judged fast; otherwise the click
    // is dropped and the flag left as is.
    if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
        onSwitchMapClick(listener, v, proceedingJoinPoint);
        ClickGuard.setClickAllowed(clickGuard, false);
    }
}

EndAddressNoResultSwitchMapClickListener(
		EndAddressSearchDialogFgrament dialog) {
	this.dialog = dialog;
}

private static final void onSwitchMapClick(
		EndAddressNoResultSwitchMapClickListener listener, View v, JoinPoint jpws) {
	// The whole action is the dialog's own switchToMapMode; nothing is tracked here.
	listener.dialog.switchToMapMode();
}

@Override
@Instrumented
 public void onClick(View v) {
	try {
		VdsAgent.onClick(this, v);
		JoinPoint makeEvent = Factory.makeJP(joinPoint, this, this,
				v);

		ClickAspect aspectOf = ClickAspect.aspectOf();

		// The closure casts these by position, so their order is fixed.
		Object[] objects=	new Object[] { this, v, makeEvent };
		ProceedingJoinPoint linkClosureAndJoinPoint = new EndAddressNoResultSwitchMapClickClosure(objects).linkClosureAndJoinPoint(69648);

		aspectOf.OnClickListener(linkClosureAndJoinPoint);
	} catch (Throwable throwable) {
		throw sneakyThrow(throwable);
	}
}

// Rethrows a checked throwable without declaring it.
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
	throw (T) throwable;
}
}
