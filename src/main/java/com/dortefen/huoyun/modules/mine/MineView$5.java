package com.dortefen.huoyun.modules.mine;

import android.text.TextUtils;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.mine.MineDataNewBean;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.DataCache;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click handler for the membership level row. It records "Member_information_click", then opens
 * the membership URL if one is cached.
 */
public class MineView$5 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MineView this$0;

    @Override
    @Instrumented
    public void onClick(View v) {
        // Routes the click through the analytics click aspect. Any Throwable is rethrown unchanged
        // through sneakyThrow.
        try {
            VdsAgent.onClick(this, v);
            JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] objArr = new Object[]{this, v, jp};
            aspect.OnClickListener((new MembershipClickClosure(objArr)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(MineView$5 ajc$this, View v, JoinPoint joinPoint) {
        ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleClick(MineView$5 ajc$this, View v, JoinPoint joinPoint) {
        // The event is recorded before navigation and regardless of it, including when nothing is
        // cached.
        Map<String, String> pms = new HashMap<>();
        pms.put("page_name", "personal_center");
        pms.put("page_type", "personal_center");
        AnalyticsTracker.getInstance().track("Member_information_click", pms);
        if (DataCache.getMineData() != null) {
            MineDataNewBean data = DataCache.getMineData();
            // No page opens when mine data is absent or its membership URL is empty.
            if (!TextUtils.isEmpty(data.getData().getMembershipURL())) {
                SYRouter.getInstance().autoLink(ajc$this.this$0.context, data.getData().getMembershipURL());
            }
        }

    }

    // 防止快速重复点击
    private static final void ajc$around(MineView$5 ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
        // drops it otherwise. The flag is cleared after each run.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(ajc$this, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }

    }

    MineView$5(MineView mineView) {
        this.this$0 = mineView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MineView.java", MineView$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$4", "android.view.View", "v", "", "void"), 161);
    }

    static {
        // ajc$tjp_0 must be ready before any onClick builds a join point, hence the static
        // initializer.
        ajc$preClinit();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so checked exceptions escape undeclared. The return type
        // only allows "throw sneakyThrow(...)"; the method never returns.
        throw (T) thrown;
    }
}
