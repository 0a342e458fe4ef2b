package com.dortefen.huoyun.modules.business.address.view;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the add-address text; the click aspect routes each tap back to
 * openAddAddress.
 */
public class EndAddressAddView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final EndAddressAddView this$0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EndAddressAddView.java", EndAddressAddView$1.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.view.EndAddressAddView$1",
                "android.view.View", "v", "", "void"), 49);
    }

    public static final void openAddAddress(EndAddressAddView$1 listener, View view, JoinPoint joinPoint) {
        openAddAddressAround(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 跳过检查或非快速连点时才执行点击
    private static final void openAddAddressAround(EndAddressAddView$1 listener, View view, JoinPoint joinPoint,
                                                   ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The skip flag is cleared after each run, so one skip lets exactly one click through.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            openAddAddressBody(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    EndAddressAddView$1(EndAddressAddView paramEndAddressAddView) {
        this.this$0 = paramEndAddressAddView;
    }

    /**
     * Sends a new, empty AddressBean as the request. The analytics event is logged even when
     * whiteBoard is null.
     */
    private static final void openAddAddressBody(EndAddressAddView$1 listener, View view, JoinPoint joinPoint) {
        if (null != listener.this$0.whiteBoard) {
            listener.this$0.whiteBoard.send("addressfragment_add_end_address_key", new AddressBean());
        }
        AnalyticsTracker.getInstance().trackEventWithParam("click_add_destination", "page_type", "b_order_homepage");
    }

    @Override
    @Instrumented
    public void onClick(View paramView) {
        try {
            VdsAgent.onClick(this, paramView);
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, paramView);
            ClickAspect aspect = ClickAspect.aspectOf();
            // Listener, view and join point are packed in the same order openAddAddress takes
            // them.
            Object[] state = {this, paramView, joinPoint};
            aspect.OnClickListener(new EndAddressClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable, checked ones too, without declaring it; the RuntimeException return
     * type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
