package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Handler for the clickable prefix of the favourite-driver text. It opens FavoriteDriverActivity.
 */
public class BasicSkillDialog$7 implements View.OnClickListener {

	private static JoinPoint.StaticPart staticPart = null;

	final BasicSkillDialog outer;

	/**
	 * Built once in setupFavoriteLink and reused for every click.
	 */
	final Intent intent;

	static {
		Factory factory =
			new Factory("BasicSkillDialog.java", BasicSkillDialog$7.class);
		staticPart = factory.makeSJP("method-execution",
			factory.makeMethodSig("1",
				"onClick",
				"com.dortefen.huoyun.fragment.BasicSkillDialog$7",
				"android.view.View",
				"v",
				"",
				"void"),
			377);
	}

	public static final void aspectOnClick(BasicSkillDialog$7 self,
		View v,
		JoinPoint joinPoint) {
		guardedOnClick(self, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	// Fast repeated clicks are dropped.
	private static final void guardedOnClick(BasicSkillDialog$7 self,
		View v,
		JoinPoint joinPoint,
		ClickGuard guard,
		ProceedingJoinPoint proceedingJoinPoint) {
		// The body runs when the guard has a pending click or the click is not a fast repeat. The
		// pending flag is cleared afterwards.
		if ((ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())) {
			onClickBody(self,
				v,
				proceedingJoinPoint);
			ClickGuard.setClickAllowed(guard, false);
		}
	}

    BasicSkillDialog$7(BasicSkillDialog outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    /**
     * Started from the hosting Activity with request code 0, so the result goes to that Activity,
     * not to the dialog.
     */
    private static final void onClickBody(BasicSkillDialog$7 self,
                                          View v,
                                          JoinPoint joinPoint) {
        ((Activity) self.outer.context)
                .startActivityForResult(self.intent, 0);
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		try {
			VdsAgent.onClick(this, v);
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.OnClickListener(new OpenFavoriteClosure(args).linkClosureAndJoinPoint(69648));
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
