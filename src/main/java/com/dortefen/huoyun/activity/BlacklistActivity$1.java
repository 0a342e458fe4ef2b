package com.dortefen.huoyun.activity;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Retry-click listener for the loading view. Clicks pass through the click aspect and a fast-click
 * guard before reloading.
 */
public class BlacklistActivity$1 implements View.OnClickListener {

    final BlacklistActivity activity;

    BlacklistActivity$1(BlacklistActivity activity) {
        this.activity = activity;
    }

    private static final void doClick(BlacklistActivity$1 blacklistActivity$1, View arg0, JoinPoint jp) {
        // Acts only while the loading view is in state 2; clicks in any other state are ignored.
        // The state is reset before reloading.
        if (blacklistActivity$1.activity.loadingView.getState() == 2) {
            blacklistActivity$1.activity.loadingView.hideLoading();
            blacklistActivity$1.activity.refreshData();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint jp = Factory.makeJP(staticPart, this, this, v);

            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] objects = {this, v, jp};

            aspect.OnClickListener((new BlacklistRetryClickClosure(objects)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, checked ones included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /** Aspect Class Variables */
    private static JoinPoint.StaticPart staticPart = null;


    /** Aspect Statics **/
    static {
        // The field declaration above assigns null before this block runs. Moving the block above
        // that declaration would let the null overwrite the built value.
        initStaticPart();
    }

    /** Aspect Initialization method for Pointcut **/
    private static void initStaticPart() {
        Factory jpFactory = new Factory("BlacklistActivity.java", BlacklistActivity$1.class);
        staticPart = jpFactory.makeSJP("method-execution",jpFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.activity.BlacklistActivity$1", "android.view.View", "arg0", "", "void"), 60);
    }


    /** Aspect OnClick Advices **/
    public static final void onClickAdvice(BlacklistActivity$1 blacklistActivity$1, View arg0, JoinPoint jp) {
    
        ClickGuard aspectOf = ClickGuard.aspectOf();
        ProceedingJoinPoint proceedingJp = (ProceedingJoinPoint) jp;
    
        aroundClick(blacklistActivity$1, arg0, jp, aspectOf, proceedingJp);
    }


    /** Runs the click unless it is a fast repeated click. */
    private static final void aroundClick(BlacklistActivity$1 blacklistActivity$1, View arg0, JoinPoint jp, ClickGuard aspectOf, ProceedingJoinPoint proceedingJp) {
    
        // Runs when the guard flag is set or the click is not a fast repeat. Afterwards the flag
        // is cleared, so later fast repeats are filtered.
        if( ClickGuard.isClickAllowed(aspectOf)|| !ClickGuard.isFastClick()) {
            /** proceed() **/
            doClick(blacklistActivity$1, arg0, proceedingJp);
    
            ClickGuard.setClickAllowed(aspectOf, false);
        }
    }
}
