package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.DriverCollectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener for the collection icon of a DriverInfoFullCardView. It reads the card's order,
 * activity and icon through this$0, which the card's fields must expose.
 */
public class DriverInfoFullCardView$1 implements View.OnClickListener {

    /**
     * Static onClick descriptor for ClickAspect, built once in the static block.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final DriverInfoFullCardView this$0;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DriverInfoFullCardView.java", DriverInfoFullCardView$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverInfoFullCardView$1",
                "android.view.View", "v", "", "void"), 93);
    }

    public static final void invokeClickAdvice(DriverInfoFullCardView$1 listener, View view, JoinPoint joinPoint) {
        clickAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body unless it is filtered out as a fast repeated click.
    private static final void clickAdvice(DriverInfoFullCardView$1 listener, View view, JoinPoint joinPoint,
                                          ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // Runs handleClick unless the click is filtered as a fast repeat. The guard flag is then
        // cleared.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    DriverInfoFullCardView$1(DriverInfoFullCardView driverinfofullcardview) {
        this.this$0 = driverinfofullcardview;
    }

    private static final void handleClick(DriverInfoFullCardView$1 listener, View view, JoinPoint joinPoint) {
        // The click is tracked before the toggle. The tracking call takes the order id, order
        // state, -1 and the extra state.
        AnalyticsTracker.getInstance().track("click_col_driver", listener.this$0.order.getOrderId(), listener.this$0.order.getOrderState(), -1, listener.this$0.order.getExtraState());
        DriverCollectManager.getInstance().toggleCollect(listener.this$0.activity, listener.this$0.collectionIcon, listener.this$0.order, false);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.OnClickListener(new CollectClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
