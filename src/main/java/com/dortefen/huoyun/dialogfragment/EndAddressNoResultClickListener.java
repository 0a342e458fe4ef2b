/*
 * Click listener for the end-address dialog's no-result view that passes each click through
 * VdsAgent, ClickAspect and ClickGuard in turn. onClick builds a fresh join point from the shared
 * static part and packs it, with this listener and the view, into an
 * EndAddressNoResultClickClosure. ClickAspect receives the linked ProceedingJoinPoint, and running
 * the closure leads to invokeOnClick and the guarded call to onEmptyClick.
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

public class EndAddressNoResultClickListener implements View.OnClickListener {

	/**
	 * Built once in the static initializer and reused for every click on every instance.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	final EndAddressSearchDialogFgrament dialog;

static {
     initJoinPoint();
 }

private static void initJoinPoint(){
    Factory Factory = new Factory("EndAddressNoResultClickListener.java", EndAddressNoResultClickListener.class);
  joinPoint = Factory.makeSJP(
                                  "method-execution",
                                  Factory.makeMethodSig(
                                          "1",
                                          "onClick",
                                          "com.dortefen.huoyun.dialogfragment.EndAddressSearchDialogFgrament$15",
                                          "android.view.View",
                                          "v", "", "void"), 1113);
}

public static final void invokeOnClick(EndAddressNoResultClickListener listener, View v,
                       JoinPoint joinPoint) {
        ClickGuard cg;
        cg = ClickGuard.aspectOf();
        invokeAdvisedOnClick(listener, v, joinPoint, cg, (ProceedingJoinPoint) joinPoint);}
// Runs the click body when the guard flag is set or the click is not a fast repeat.
private static final void invokeAdvisedOnClick(EndAddressNoResultClickListener listener, View v,
            JoinPoint joinPoint, ClickGuard clickGuard,ProceedingJoinPoint proceedingJoinPoint){
              // Either a set guard flag or a click that isFastClick does not flag lets the body
              // run; the flag is then cleared, so each setting of it admits at most one click.
              if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                  onEmptyClick(listener, v,proceedingJoinPoint);
                  ClickGuard.setClickAllowed(clickGuard,false);}}
EndAddressNoResultClickListener(
		EndAddressSearchDialogFgrament dialog) {
	// The dialog reference is final and is the only per-instance state.
	this.dialog = dialog;
}

private static final void onEmptyClick(
		EndAddressNoResultClickListener listener, View v, JoinPoint jp) {

}

@Override
@Instrumented
 public void onClick(View v) {
	try {
		VdsAgent.onClick(this, v);
		JoinPoint makeEvent = Factory.makeJP(joinPoint, this, this,
				v);

		ClickAspect aspectOf = ClickAspect.aspectOf();

		// Must stay in this order: the closure casts slots 0, 1 and 2 to listener, View and
		// JoinPoint.
		Object[] objects=	new Object[] { this, v, makeEvent };
		ProceedingJoinPoint linkClosureAndJoinPoint = new EndAddressNoResultClickClosure(objects).linkClosureAndJoinPoint(69648);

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
