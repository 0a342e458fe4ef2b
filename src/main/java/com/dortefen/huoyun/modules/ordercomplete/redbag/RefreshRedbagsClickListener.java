package com.dortefen.huoyun.modules.ordercomplete.redbag;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.ClickGuard;
import unnamed.FastClickChecker;
import unnamed.RefreshRedbagsClickClosure;
import unnamed.ckv;
import unnamed.ckw;
import unnamed.clf;

/**
 * Retry handler for the red envelope error view. It reloads the list, skipping rapid repeat
 * clicks.
 */
public class RefreshRedbagsClickListener implements View.OnClickListener {
    private static ckv.do_ onClickStaticPart = null;
    final RedbagCardView redbagCardView;

    static {
        clf factory = new clf("RedbagCardView.java", RefreshRedbagsClickListener.class);
        // The descriptor is created once per class load and reused for every click.
        onClickStaticPart = factory.ʻ("method-execution",
                factory.ʻ("1",
                        "onClick", "com.dortefen.huoyun.modules.ordercomplete.redbag.RedbagCardView$1",
                        "android.view.View", "v", "", "void"), 76);
    }

    RefreshRedbagsClickListener(RedbagCardView tcv) {
        this.redbagCardView = tcv;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            ckv joinPoint = clf.ʻ(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // Hands the click to the aspect. The list is not reloaded here, only in
            // onClickWrapper.
            aspect.OnClickListener(new RefreshRedbagsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable, checked or not, escape unwrapped. The method always throws, so
            // nothing is ever returned.
            throw rethrow(throwable);
        }
    }

    public static final void onClickWrapper(RefreshRedbagsClickListener thisView, View param2,
                                            ckv param3) {
        ClickGuard clickGuard = ClickGuard.getInstance();
        ckw joinPoint = (ckw) param3;
        checkAndInvokeClick(thisView, param2, param3, clickGuard, joinPoint);
    }

    // 快速重复点击时不刷新，除非点击被强制放行
    private static final void checkAndInvokeClick(RefreshRedbagsClickListener thisView, View param2,
                                                  ckv param3, ClickGuard clickGuard, ckw joinPoint) {
        // A guard override or a slow enough click triggers the reload. Resetting the guard limits
        // an override to a single click.
        if (ClickGuard.canClick(clickGuard) || !FastClickChecker.isFastClick()) {
            refreshRedbags(thisView, param2, joinPoint);
            ClickGuard.setCanClick(clickGuard, false);
        }
    }

    private static final void refreshRedbags(RefreshRedbagsClickListener thisView, View param2,
                                             ckv param3) {
        thisView.redbagCardView.getRedbagData();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
