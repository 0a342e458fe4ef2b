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
 * OK button. It reports the checked ids and the time spent in the dialog, and stores both switch
 * states.
 */
public class BasicSkillDialog$3 implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	final BasicSkillDialog outer;

	static {
		Factory factory =
			new Factory("BasicSkillDialog.java", BasicSkillDialog$3.class);
		staticPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1",
				"onClick",
				"com.dortefen.huoyun.fragment.BasicSkillDialog$3",
				"android.view.View",
				"view",
				"",
				"void"),
			178);
	}

	public static final void aspectOnClick(BasicSkillDialog$3 self,
		View view,
		JoinPoint joinPoint) {
		guardedOnClick(self, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	// Fast repeated clicks are dropped.
	private static final void guardedOnClick(BasicSkillDialog$3 self,
		View view,
		JoinPoint joinPoint,
		ClickGuard guard,
		ProceedingJoinPoint proceedingJoinPoint) {
		if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
			onClickBody(self,
				view,
				proceedingJoinPoint);
			ClickGuard.setClickAllowed(guard, false);
		}
	}

    BasicSkillDialog$3(BasicSkillDialog outer) {
        this.outer = outer;
    }

    private static final void onClickBody(BasicSkillDialog$3 self,
                                          View view,
                                          JoinPoint joinPoint) {
        // Ids are joined with commas: [3, 7] gives "3,7", and an empty list gives "". Every id
        // writes at least one digit, so a comma always sits past index 0.
        StringBuilder sb = new StringBuilder();
        for (Long value : self.outer.adapter.getCheckedIds()) {
            sb.append(value).append(",");
        }
        String checked = "";
        if (sb.lastIndexOf(",") > 0)
            checked = sb.substring(0, sb.length() - 1);

        // The listener receives the ids before the dialog is dismissed.
        if (self.outer.positiveListener != null) {
            self.outer.positiveListener
                    .onPositiveButtonClicked(checked);
        }
        self.outer.dismiss();
        // Integer division gives whole seconds: 2500 ms since initViews reports "2".
        String stay = ""
                + (System.currentTimeMillis() - self.outer.startTime) / 1000;
        AnalyticsTracker
                .getInstance()
                .trackEvent("click_basic_serv_ok",
                        "length_stay", stay);
        // Reads the switches after dismiss; the fields still refer to those views.
        self.outer.saveFavoriteSwitch();
        self.outer.saveChooseSwitch();
    }

	@Override
	@Instrumented
	public void onClick(View view) {
		try {
			VdsAgent.onClick(this, view);
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			aspect.OnClickListener(new ConfirmClosure(args).linkClosureAndJoinPoint(69648));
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
