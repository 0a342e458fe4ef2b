package com.dortefen.huoyun.modules.mine;

import android.text.TextUtils;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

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
 * Click handler for the legal-terms link. It tracks "legal_terms" and opens the raw URL from the
 * cached menu data.
 */
public class MineView$8 implements android.view.View.OnClickListener {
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
            aspect.OnClickListener((new TermsClickClosure(objArr)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(MineView$8 ajc$this, View v, JoinPoint joinPoint) {
        ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleClick(MineView$8 ajc$this, View v, JoinPoint joinPoint) {
        Map<String, String> pms = new HashMap<>();
        pms.put("page_name", "personal_center");
        pms.put("page_type", "personal_center");
        AnalyticsTracker.getInstance().track("legal_terms", pms);
        // The URL is read at click time. Missing menu data or an empty URL opens nothing, but the
        // event has already been tracked.
        if (DataCache.getMainMenuData() != null) {
            String url = DataCache.getMainMenuData().getRawUrl();
            if (!TextUtils.isEmpty(url)) {
                SYRouter.getInstance().autoLink(ajc$this.this$0.context, url);
            }
        }

    }

    // 防止快速重复点击
    private static final void ajc$around(MineView$8 ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
        // drops it otherwise. The flag is cleared after each run.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(ajc$this, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }

    }

    MineView$8(MineView mineView) {
        this.this$0 = mineView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MineView.java", MineView$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$7", "android.view.View", "v", "", "void"), 225);
    }

    static {
        // ajc$tjp_0 is filled at class load, before any onClick uses it.
        ajc$preClinit();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so checked exceptions pass through undeclared. The method
        // never returns normally.
        throw (T) thrown;
    }
}
