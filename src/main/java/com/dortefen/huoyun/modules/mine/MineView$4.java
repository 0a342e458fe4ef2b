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
 * Click handler for the avatar area. It opens the real-name verification page when applicable and
 * always records an "Avatar_click" event.
 */
public class MineView$4 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MineView this$0;

    @Override
    @Instrumented
    public void onClick(View v) {
        // Routes the click through the analytics click aspect. Any Throwable, checked or not, is
        // rethrown unchanged through sneakyThrow.
        try {
            VdsAgent.onClick(this, v);
            JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] objArr = new Object[]{this, v, jp};
            aspect.OnClickListener((new AvatarClickClosure(objArr)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(MineView$4 ajc$this, View v, JoinPoint joinPoint) {
        ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleClick(MineView$4 ajc$this, View v, JoinPoint joinPoint) {
        if (DataCache.getMineData() != null) {
            MineDataNewBean data = DataCache.getMineData();
            // Navigation needs both a non-empty verification URL and status "0", the same status
            // that shows the unverified badge in MineView.
            if (!TextUtils.isEmpty(data.getData().getRealnameAuthenticationUrl()) && "0".equals(data.getData().getIsRealnameAuthentication())) {
                SYRouter.getInstance().autoLink(ajc$this.this$0.context, data.getData().getRealnameAuthenticationUrl());
            }
        }

        // The event is tracked whether or not a page was opened, including when no mine data is
        // cached.
        Map<String, String> pms = new HashMap<>();
        pms.put("page_name", "personal_center");
        pms.put("page_type", "personal_center");
        AnalyticsTracker.getInstance().track("Avatar_click", pms);
    }

    // 防止快速重复点击
    private static final void ajc$around(MineView$4 ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
        // drops it otherwise. The flag is cleared after each run.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(ajc$this, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }

    }

    MineView$4(MineView mineView) {
        this.this$0 = mineView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MineView.java", MineView$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$3", "android.view.View", "v", "", "void"), 145);
    }

    static {
        // ajc$tjp_0 must exist before the first onClick builds a join point, so it is filled in
        // the static initializer.
        ajc$preClinit();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception escapes as is. The
        // RuntimeException return type only lets callers write "throw"; this method never returns.
        throw (T) thrown;
    }
}
