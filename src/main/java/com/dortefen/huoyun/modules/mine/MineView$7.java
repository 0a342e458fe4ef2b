package com.dortefen.huoyun.modules.mine;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.BannerJumpHelper;
import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.DataCache;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click handler for the advertising row. It tracks "Personal_center_advertising_space" and hands
 * the current advertisement to BannerJumpHelper.
 */
public class MineView$7 implements android.view.View.OnClickListener {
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
            aspect.OnClickListener((new AdClickClosure(objArr)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(MineView$7 ajc$this, View v, JoinPoint joinPoint) {
        ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleClick(MineView$7 ajc$this, View v, JoinPoint joinPoint) {
        Map<String, String> pms = new HashMap<>();
        pms.put("page_name", "personal_center");
        pms.put("page_type", "personal_center");
        AnalyticsTracker.getInstance().track("Personal_center_advertising_space", pms);
        // The cache is re-read at click time, so the jump uses the current advertisement rather
        // than the one present when updateView drew the banner. Without menu data or an
        // advertisement, only the event is tracked.
        if (DataCache.getMainMenuData() != null && DataCache.getMainMenuData().getAdvertisement() != null) {
            MainMenuBean.Advertisement advertisement = DataCache.getMainMenuData().getAdvertisement();
            // The advertisement's jump URL fills both the jump URL and the content URL of the
            // banner bean.
            BannerBean banner = new BannerBean();
            banner.setAdTitle(advertisement.getTitle());
            banner.setUrlJump(advertisement.getJumpUrl());
            banner.setImgUrl(advertisement.getIcon());
            banner.setAdContentUrl(advertisement.getJumpUrl());
            BannerJumpHelper.jump(banner);
        }

    }

    // 防止快速重复点击
    private static final void ajc$around(MineView$7 ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
        // drops it otherwise. The flag is cleared after each run.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(ajc$this, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }

    }

    MineView$7(MineView mineView) {
        this.this$0 = mineView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MineView.java", MineView$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$6", "android.view.View", "v", "", "void"), 204);
    }

    static {
        // ajc$tjp_0 is set at class load, so it exists before the first onClick.
        ajc$preClinit();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, letting checked exceptions escape undeclared. The method
        // always throws and never returns.
        throw (T) thrown;
    }
}
