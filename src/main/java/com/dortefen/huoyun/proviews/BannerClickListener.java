/*
 * Handles a tap on one banner page. It keeps the owning dialog and the page position. A tap that
 * passes the same ClickGuard check the dialog uses stores that page's bean as the dialog's
 * selectedBean and then passes it to handleBannerClick.
 */
package com.dortefen.huoyun.proviews;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class BannerClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickStaticPart = null;
    final ActivePopupDialog dialog;
    final int position;

    static {
        initJoinPoints();
    }

    // Join point describing onClick, used by the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("ActivePopupDialog.java", BannerClickListener.class);
        // The recorded signature describes an onClick of the dialog's pager adapter, not of this
        // class.
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.proviews.ActivePopupDialog$SerialPagerAdapter$1",
                "android.view.View", "v", "", "void"), 393);
    }

    public static final void onClickAroundBody(BannerClickListener listener, View view, JoinPoint joinPoint) {
        onClickAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body unless the click is rejected as a fast repeated click
    private static final void onClickAdvice(BannerClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            onClickBody(listener, view, proceedingJoinPoint);
            // The allow flag is cleared after every accepted tap, so later taps depend on the
            // fast-click test.
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    BannerClickListener(ActivePopupDialog dialog, int position){
        this.dialog = dialog;
        this.position = position;
    }

    private static final void onClickBody(BannerClickListener listener, View view, JoinPoint joinPoint) {
        // The bean is looked up by position at tap time and saved on the dialog first, so a login
        // detour can replay the same banner from onActivityResult.
        listener.dialog.selectedBean = listener.dialog.pagerBeans.get(listener.position);
        listener.dialog.handleBannerClick(listener.dialog.selectedBean);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            // Same path as the dialog's onClick: the analytics report first, then the closure goes
            // through ClickAspect to onClickAroundBody.
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ClickAspect clickAspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            clickAspect.OnClickListener(new BannerClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
