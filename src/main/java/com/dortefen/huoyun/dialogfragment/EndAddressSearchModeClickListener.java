/*
 * Click listener that takes the end-address dialog out of map mode into list search mode once
 * VdsAgent, ClickAspect and ClickGuard have seen the click. onClick makes a per-click join point
 * from the static part and packs it, with the listener and view, into an
 * EndAddressSearchModeClickClosure. ClickAspect gets the linked ProceedingJoinPoint, and running
 * the closure reaches invokeOnClick and then enterSearchMode. enterSearchMode changes dialog
 * views, the static isMapMode flag and the right button, then sends two analytics events.
 */
package com.dortefen.huoyun.dialogfragment;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EndAddressSearchModeClickListener implements View.OnClickListener {

	/**
	 * Set by the static initializer; every click reuses it to build its own join point.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	final EndAddressSearchDialogFgrament dialog ;
static {
     initJoinPoint();
 }

private static void initJoinPoint(){
  Factory Factory = new Factory("EndAddressSearchModeClickListener.java", EndAddressSearchModeClickListener.class);
  joinPoint = Factory.makeSJP(
                                  "method-execution",
                                  Factory.makeMethodSig(
                                          "1",
                                          "onClick",
                                          "com.dortefen.huoyun.dialogfragment.EndAddressSearchDialogFgrament$8",
                                          "android.view.View",
                                          "v", "", "void"), 649);
}

/**
 * The closure's entry point; it looks up ClickGuard and passes the same join point on, cast to
 * ProceedingJoinPoint.
 */
public static final void invokeOnClick(EndAddressSearchModeClickListener listener, View v,
                       JoinPoint joinPoint) {
    ClickGuard cg;
        cg = ClickGuard.aspectOf();
        invokeAdvisedOnClick(listener,v,joinPoint,cg,(ProceedingJoinPoint) joinPoint);
    }
// Runs the click body when the guard flag is set or the click is not a fast repeat.
private static final void invokeAdvisedOnClick(EndAddressSearchModeClickListener listener, View v,
            JoinPoint joinPoint,ClickGuard clickGuard,ProceedingJoinPoint proceedingJoinPoint){
          // Once the body returns the flag goes false, so later clicks depend on isFastClick alone
          // until the flag is set again.
          if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
              enterSearchMode(listener,v,proceedingJoinPoint);
              ClickGuard.setClickAllowed(clickGuard,false);}
    }

 EndAddressSearchModeClickListener (
		EndAddressSearchDialogFgrament dialog) {
	this.dialog = dialog;
}

private static final void enterSearchMode(
		EndAddressSearchModeClickListener listener, View v, JoinPoint jp) {
	listener.dialog.hideSearchResultList();
	// GONE also removes both buttons from layout, not just from view.
	listener.dialog.mLeftBtn.setVisibility(View.GONE);
	listener.dialog.mLocationBtn.setVisibility(View.GONE);
	// Static, so clearing it affects every dialog instance; EndAddressSearchBoxClickListener reads
	// it to decide the right button. It is cleared before the header and button updates run.
	EndAddressSearchDialogFgrament.isMapMode = false;
	listener.dialog.updateAddressListHeader();
	listener.dialog
			.updateRightButton(EndAddressSearchDialogFgrament.RightBtnMode.SEARCH_MODE);
	AnalyticsTracker.getInstance().trackPageEvent(listener.dialog.getClass(),listener.dialog.toString(),"search_address", "lahuo_home");
	AnalyticsTracker.getInstance().trackEvent(listener.dialog.getClass().getName(), listener.dialog.toString(), "map_select");
}

@Override
@Instrumented
 public void onClick(View v) {
	try {
		VdsAgent.onClick(this, v);
		JoinPoint makeEvent = Factory.makeJP(joinPoint, this, this,
				v);

		ClickAspect aspectOf = ClickAspect.aspectOf();

		Object[] objects=	new Object[] { this, v, makeEvent };
		ProceedingJoinPoint linkClosureAndJoinPoint = new EndAddressSearchModeClickClosure(objects).linkClosureAndJoinPoint(69648);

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
