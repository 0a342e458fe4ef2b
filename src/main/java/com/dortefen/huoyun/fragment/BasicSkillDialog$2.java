package com.dortefen.huoyun.fragment;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Cancel button. It notifies negativeListener with an empty string, dismisses, then logs. Switch
 * states are not saved here.
 */
public class BasicSkillDialog$2 implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	final BasicSkillDialog outer;

	static {
		Factory factory =
			new Factory("BasicSkillDialog.java", BasicSkillDialog$2.class);
		staticPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1",
				"onClick",
				"com.dortefen.huoyun.fragment.BasicSkillDialog$2",
				"android.view.View",
				"view",
				"",
				"void"),
			169);
	}

	public static final void aspectOnClick(BasicSkillDialog$2 self,
		View view,
		JoinPoint joinPoint) {
		guardedOnClick(self, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	// Fast repeated clicks are dropped.
	private static final void guardedOnClick(BasicSkillDialog$2 self,
		View view,
		JoinPoint joinPoint,
		ClickGuard guard,
		ProceedingJoinPoint proceedingJoinPoint) {
		// The body runs when the guard has a pending click or the click is not a fast repeat. The
		// pending flag is cleared afterwards.
		if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
			onClickBody(self,
				view,
				proceedingJoinPoint);
			ClickGuard.setClickAllowed(guard, false);
		}
	}

    BasicSkillDialog$2(BasicSkillDialog outer) {
        this.outer = outer;
    }

    private static final void onClickBody(BasicSkillDialog$2 self,
                                          View view,
                                          JoinPoint joinPoint) {
        // By default negativeListener is the dialog itself, whose handler does nothing.
        if (self.outer.negativeListener != null) {
            self.outer.negativeListener
                    .onNegativeButtonClicked("");
        }
        self.outer.dismiss();
        AnalyticsTracker.getInstance().trackEvent("click_basic_serv_cancel");
    }

	@Override
	@Instrumented
	public void onClick(View view) {
		try {
			VdsAgent.onClick(this, view);
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			aspect.OnClickListener(new CancelClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Rethrows any Throwable unchanged without declaring it; never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
