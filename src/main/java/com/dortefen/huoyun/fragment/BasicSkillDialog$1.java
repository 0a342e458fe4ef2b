package com.dortefen.huoyun.fragment;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click handler for the choose-driver label. It shows a tip dialog with the my-driver title, its
 * explanation and an acknowledge button.
 */
public class BasicSkillDialog$1 implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	final BasicSkillDialog outer;

	static {
		// Built once per class; describes onClick(View) to the click aspect.
		Factory factory =
			new Factory("BasicSkillDialog.java", BasicSkillDialog$1.class);
		staticPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1",
				"onClick",
				"com.dortefen.huoyun.fragment.BasicSkillDialog$1",
				"android.view.View",
				"view",
				"",
				"void"),
			134);
	}

	public static final void aspectOnClick(BasicSkillDialog$1 self,
		View view,
		JoinPoint joinPoint) {
		guardedOnClick(self, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	// Fast repeated clicks are dropped.
	private static final void guardedOnClick(BasicSkillDialog$1 self,
		View view,
		JoinPoint joinPoint,
		ClickGuard guard,
		ProceedingJoinPoint proceedingJoinPoint) {
		// The body runs when the guard has a pending click or the click is not a fast repeat. The
		// pending flag is cleared after every run.
		if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
			onClickBody(self,
				view,
				proceedingJoinPoint);
			ClickGuard.setClickAllowed(guard, false);
		}
	}

    BasicSkillDialog$1(BasicSkillDialog outer) {
        this.outer = outer;
    }

    private static final void onClickBody(BasicSkillDialog$1 self,
                                          View view,
                                          JoinPoint joinPoint) {
        DialogUtils.getInstance().showTipDialog(self.outer.context, self.outer.context.getString(R.string.my_driver_title),
                self.outer.context.getString(R.string.my_driver_title_tip), self.outer.context.getString(R.string.mainpage_hydialog_known));
    }

	@Override
	@Instrumented
	public void onClick(View view) {
		try {
			VdsAgent.onClick(this, view);
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, view, joinPoint};
			// The closure carries this, the view and the join point to the aspect.
			aspect.OnClickListener(new ShowTipClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The generic cast lets any Throwable leave onClick unchanged without being declared. The
	 * return value is never produced.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
