package com.dortefen.huoyun.modules.mine;

import android.text.TextUtils;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.DataCache;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.UrlBuilder;

/**
 * Click handler for the price-rule link. It tracks "valuation_standard" and opens the price-rule
 * URL with the current city id attached.
 */
public class MineView$9 implements android.view.View.OnClickListener {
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
            aspect.OnClickListener((new PriceRuleClickClosure(objArr)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(MineView$9 ajc$this, View v, JoinPoint joinPoint) {
        ajc$around(ajc$this, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleClick(MineView$9 ajc$this, View v, JoinPoint joinPoint) {
        Map<String, String> pms = new HashMap<>();
        pms.put("page_name", "personal_center");
        pms.put("page_type", "personal_center");
        AnalyticsTracker.getInstance().track("valuation_standard", pms);
        if (DataCache.getMainMenuData() != null) {
            String priceRuleUrl = DataCache.getMainMenuData().getPriceRuleUrl();
            // The chosen city takes precedence over the located one. cityId stays 0 when neither
            // is valid, and that 0 is still sent, as "0".
            CityBean city = CityHelper.newInstance().getChoosedCityBean();
            Long cityId = 0L;
            if (CityHelper.isCityValid(city)) {
                cityId = city.getMCityId();
            } else {
                city = CityHelper.newInstance().getLocationCityBean();
                if (CityHelper.isCityValid(city)) {
                    cityId = city.getMCityId();
                }
            }

            // An empty price-rule URL opens nothing, even though updateView hides the link only
            // when menu data exists.
            if (!TextUtils.isEmpty(priceRuleUrl)) {
                // The URL is rebuilt on every click, so a later city change is picked up without
                // redrawing the view.
                priceRuleUrl = UrlBuilder.build(priceRuleUrl, -1, cityId.toString(), "");
                SYRouter.getInstance().autoLink(ajc$this.this$0.context, priceRuleUrl);
            }
        }

    }

    // 防止快速重复点击
    private static final void ajc$around(MineView$9 ajc$this, View v, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // Runs the click when the guard flag is set or ClickGuard.isFastClick() is false, and
        // drops it otherwise. The flag is cleared after each run.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            handleClick(ajc$this, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }

    }

    MineView$9(MineView mineView) {
        this.this$0 = mineView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MineView.java", MineView$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.mine.MineView$8", "android.view.View", "v", "", "void"), 241);
    }

    static {
        // ajc$tjp_0 is set at class load, so it exists before the first onClick builds a join
        // point.
        ajc$preClinit();
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so checked exceptions escape undeclared. The return type
        // only allows "throw sneakyThrow(...)"; the method always throws.
        throw (T) thrown;
    }
}
