package com.dortefen.huoyun.activity;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.BlacklistBean;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Remove-button listener for one row. It only asks for confirmation; the removal happens in the
 * positive callback.
 */
public class BlacklistActivity$6 implements View.OnClickListener {

    final BlacklistActivity activity;
    /**
     * The row's entry, captured when the row was bound.
     */
    final BlacklistBean bean;

    BlacklistActivity$6(BlacklistActivity activity, BlacklistBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    private static final void doClick(BlacklistActivity$6 blacklistActivity$6, View v, JoinPoint jp) {
        DialogUtils instance = DialogUtils.getInstance();
        BlacklistActivity blacklistActivity = blacklistActivity$6.activity;
        // Confirming removes the captured bean; cancelling does nothing.
        instance.showConfirm(blacklistActivity, "将司机从黑名单中移出？", "移出后，平台将不再为您屏蔽该司机", "确定", new BlacklistActivity$6$1(blacklistActivity$6), "取消", new BlacklistActivity$6$2(blacklistActivity$6));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            JoinPoint jp = Factory.makeJP(staticPart, this, this, v);

            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] objects = {this, v, jp};

            aspect.OnClickListener((new BlacklistRemoveClickClosure(objects)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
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
        // The field declaration above assigns null before this block runs; keep this block after
        // it.
        initStaticPart();
    }

    /** Aspect Initialization method for Pointcut **/
    private static void initStaticPart() {
        Factory jpFactory = new Factory("BlacklistActivity.java", BlacklistActivity$6.class);
        staticPart = jpFactory.makeSJP("method-execution",jpFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.activity.BlacklistActivity$6", "android.view.View", "v", "", "void"), 306);
    }


    /** Aspect OnClick Advices **/
    public static final void onClickAdvice(BlacklistActivity$6 blacklistActivity$6, View v, JoinPoint jp) {
    
        ClickGuard aspectOf = ClickGuard.aspectOf();
        ProceedingJoinPoint proceedingJp = (ProceedingJoinPoint) jp;
    
        aroundClick(blacklistActivity$6, v, jp, aspectOf, proceedingJp);
    }


    /** Runs the click unless it is a fast repeated click. */
    private static final void aroundClick(BlacklistActivity$6 blacklistActivity$6, View v, JoinPoint jp, ClickGuard aspectOf, ProceedingJoinPoint proceedingJp) {
    
        // Runs when the guard flag is set or the click is not a fast repeat; the flag is then
        // cleared.
        if( ClickGuard.isClickAllowed(aspectOf)|| !ClickGuard.isFastClick()) {
            /** proceed() **/
            doClick(blacklistActivity$6, v, proceedingJp);
    
            ClickGuard.setClickAllowed(aspectOf, false);
        }
    }
}
