/*
 * Handles a click on the end-address dialog's search box once VdsAgent, ClickAspect and ClickGuard
 * let it through. In map mode it resets the dialog's right button. It then hides the city and
 * result lists and either searches POIs for the typed text or refreshes the address list header.
 * It always sends an analytics event. The click reaches the body via an
 * EndAddressSearchBoxClickClosure whose run calls invokeOnClick.
 */
package com.dortefen.huoyun.dialogfragment;

import android.text.TextUtils;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EndAddressSearchBoxClickListener implements
		View.OnClickListener {

	/**
	 * Static part built once at class load and shared by every instance's clicks.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	final EndAddressSearchDialogFgrament dialog;

	static {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory fac = new Factory(
				"EndAddressSearchBoxClickListener.java",
				EndAddressSearchBoxClickListener.class);
		joinPoint = fac
				.makeSJP(
						"method-execution",
						fac.makeMethodSig(
										"1",
										"onClick",
										"com.dortefen.huoyun.dialogfragment.EndAddressSearchDialogFgrament$7",
										"android.view.View", "view", "", "void"),
						626);
	}

	public static final void invokeOnClick(
			EndAddressSearchBoxClickListener listener, View view,
			JoinPoint joinPoint) {
		ClickGuard cg;
		cg = ClickGuard.aspectOf();
		invokeAdvisedOnClick(listener, view, joinPoint, cg,
				(ProceedingJoinPoint) joinPoint);
	}

	// Runs the click body when the guard flag is set or the click is not a fast repeat.
	private static final void invokeAdvisedOnClick(
			EndAddressSearchBoxClickListener listener, View view,
			JoinPoint joinPoint, ClickGuard clickGuard,
			ProceedingJoinPoint proceedingJoinPoint) {
		// A set guard flag overrides the fast-click check; after the body returns the flag is
		// cleared.
		if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
			onSearchBoxClick(listener, view, proceedingJoinPoint);
			ClickGuard.setClickAllowed(clickGuard, false);
		}
	}

	EndAddressSearchBoxClickListener(
			EndAddressSearchDialogFgrament dialog) {
		this.dialog = dialog;
	}

	private static final void onSearchBoxClick(
			EndAddressSearchBoxClickListener listener, View v, JoinPoint point) {
		// isMapMode is static on the dialog class, so it reflects whichever instance set it last;
		// EndAddressSearchModeClickListener clears it.
		if (EndAddressSearchDialogFgrament.isMapMode) {
			listener.dialog.updateRightButton(EndAddressSearchDialogFgrament.RightBtnMode.OTHER);
		}
		listener.dialog.hideCityList();
		listener.dialog.hideSearchResultList();
		// The text branch runs only when the address list view exists; without it neither a search
		// nor a header refresh happens.
		if (listener.dialog.mAddressListView != null) {
		    // Example: text "station" calls searchPoi("station"); an empty field calls
		    // updateAddressListHeader instead.
		    if(!TextUtils.isEmpty(listener.dialog.mSearchEdit.getText().toString())){
		        listener.dialog.searchPoi(listener.dialog.mSearchEdit.getText().toString());
		    }else {
		        listener.dialog.updateAddressListHeader();
		    }
		}
		// Sent whether or not a search ran.
		AnalyticsTracker.getInstance().trackEventWithParam("click_inpu_box", "page_type", "b_order_homepage");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		try {
		    VdsAgent.onClick(this, v);
			JoinPoint makeEvent = Factory.makeJP(joinPoint, this, this, v);

			ClickAspect aspectOf =ClickAspect.aspectOf();

			Object[] objects=	new Object[] { this, v, makeEvent };
			ProceedingJoinPoint linkClosureAndJoinPoint = new EndAddressSearchBoxClickClosure(objects).linkClosureAndJoinPoint(69648);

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
