package com.dortefen.huoyun.modules.business.address.view;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-button listener; the click aspect routes each tap back to hideSuggestPop.
 */
public class AddressSuggesstPopView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final AddressSuggesstPopView this$0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AddressSuggesstPopView.java", AddressSuggesstPopView$1.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.view.AddressSuggesstPopView$1",
                "android.view.View", "v", "", "void"), 81);
    }

    public static final void hideSuggestPop(AddressSuggesstPopView$1 listener, View view, JoinPoint joinPoint) {
        hideSuggestPopAround(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 跳过检查或非快速连点时才执行点击
    private static final void hideSuggestPopAround(AddressSuggesstPopView$1 listener, View view, JoinPoint joinPoint,
                                                   ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The skip flag is cleared after each run, so one skip lets exactly one click through.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            hideSuggestPopBody(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    AddressSuggesstPopView$1(AddressSuggesstPopView paramAddressSuggesstPopView) {
        this.this$0 = paramAddressSuggesstPopView;
    }

    private static final void hideSuggestPopBody(AddressSuggesstPopView$1 listener, View view, JoinPoint joinPoint) {
        listener.this$0.setVisibility(View.GONE);
        AddressSuggesstPopView.closedManually = true;// 手动关闭后不再显示
    }

    @Override
    @Instrumented
    public void onClick(View paramView) {
        try {
            VdsAgent.onClick(this, paramView);
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, paramView);
            ClickAspect aspect = ClickAspect.aspectOf();
            // Listener, view and join point are packed in the same order hideSuggestPop takes
            // them.
            Object[] state = {this, paramView, joinPoint};
            aspect.OnClickListener(new PopCloseClosure(state).linkClosureAndJoinPoint(69648));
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
