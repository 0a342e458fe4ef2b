package com.dortefen.huoyun.modules.business.address.view;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.dortefen.huoyun.bean.AddressGetTypeEnum;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener on the whole pop-up that sends the suggested address on as the chosen destination.
 */
public class AddressSuggesstPopView$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final AddressSuggesstPopView this$0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AddressSuggesstPopView.java", AddressSuggesstPopView$2.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.view.AddressSuggesstPopView$2",
                "android.view.View", "v", "", "void"), 89);
    }

    public static final void selectSuggestAddress(AddressSuggesstPopView$2 listener, View view, JoinPoint joinPoint) {
        selectSuggestAddressAround(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 跳过检查或非快速连点时才执行点击
    private static final void selectSuggestAddressAround(AddressSuggesstPopView$2 listener, View view, JoinPoint joinPoint,
                                                         ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The skip flag is cleared after each run, so one skip lets exactly one click through.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            selectSuggestAddressBody(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    AddressSuggesstPopView$2(AddressSuggesstPopView paramAddressSuggesstPopView) {
        this.this$0 = paramAddressSuggesstPopView;
    }

    /**
     * Does nothing unless both whiteBoard and a suggestion exist. Unlike closing, it does not set
     * closedManually, so a later refresh may show the pop-up again.
     */
    private static final void selectSuggestAddressBody(AddressSuggesstPopView$2 listener, View view, JoinPoint joinPoint) {
        if (null != listener.this$0.whiteBoard && listener.this$0.suggestedAddress != null) {
            // This changes the same object held in historyList, so that list entry is now marked
            // COMMAND as well.
            listener.this$0.suggestedAddress.setAddrGetType(AddressGetTypeEnum.COMMAND.getValue());
            AddressItemBean addressItemBean = new AddressItemBean();
            addressItemBean.setAddressBean(listener.this$0.suggestedAddress);
            // Sent as a destination, not a start address, at position 0.
            addressItemBean.setStartAddress(false);
            addressItemBean.setPositon(0);
            Map<String, String> map = new HashMap<>();
            AnalyticsTracker.addCommonParams(map);
            // The analytics event is logged before the address is sent and the view hidden.
            map.put("order", "1");
            map.put("get_type", AddressGetTypeEnum.COMMAND.getValue());
            AnalyticsTracker.getInstance().trackEvent("get_des", map);
            listener.this$0.whiteBoard.send("person_info_from_dialog", addressItemBean);
            listener.this$0.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View paramView) {
        try {
            VdsAgent.onClick(this, paramView);
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, paramView);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, paramView, joinPoint};
            aspect.OnClickListener(new PopSelectClosure(state).linkClosureAndJoinPoint(69648));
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
