package com.dortefen.huoyun.modules.ordercomplete;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.MineMenuCodeEnum;
import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.DataCache;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click handler for the share-coupon image. onClick passes the call to ClickAspect through
 * InviteClosure, and onClickAroundAdvice runs onClickBody only when the fast-click check lets it
 * through.
 */
public class OrderCompleteFragment$3$1 implements View.OnClickListener {
    /**
     * Built once when the class loads and reused for every click's join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final OrderCompleteFragment$3 parent;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("OrderCompleteFragment.java", OrderCompleteFragment$3$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment$3$1",
                "android.view.View", "v", "", "void"), 172);
    }

    public static final void onClickAroundBody(OrderCompleteFragment$3$1 listener, View view, JoinPoint joinPoint) {
        onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body only when the fast-click check is skipped or passes.
    private static final void onClickAroundAdvice(OrderCompleteFragment$3$1 listener, View view, JoinPoint joinPoint,
                                                  ClickGuard aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(aspect) || !ClickGuard.isFastClick()) {
            onClickBody(listener, view, proceedingJoinPoint);
            // The ignore flag is cleared after each run, so a skipped check covers one click only.
            ClickGuard.setClickAllowed(aspect, false);
        }
    }

    OrderCompleteFragment$3$1(OrderCompleteFragment$3 parent) {
        this.parent = parent;
    }

    /**
     * Tracks the click, then opens the first main-menu item whose code is INVITEAWARD, with
     * entrance=5 added to its URL. A missing menu, button list or match means no navigation.
     */
    private static final void onClickBody(OrderCompleteFragment$3$1 listener, View view, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", "order_detail");
        map.put("page_name", "order_detail");
        AnalyticsTracker.getInstance().track("invite_friends", map);
        if (!(DataCache.getMainMenuData() == null || DataCache.getMainMenuData().getBtnList() == null)) {
            Iterator<MainMenuBean.FirstMenuItem> it = DataCache.getMainMenuData().getBtnList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                MainMenuBean.FirstMenuItem item = it.next();
                if (MineMenuCodeEnum.INVITEAWARD.getValue().contentEquals(item.getMenuCode())) {
                    String url = item.getJumpurl();
                    // Example: "a/b" becomes "a/b?entrance=5", and "a/b?x=1" becomes
                    // "a/b?x=1&entrance=5".
                    if (url.contains("?")) {
                        url = url + "&entrance=5";
                    } else {
                        url = url + "?entrance=5";
                    }
                    // Reaches the fragment through the enclosing global-layout listener.
                    SYRouter.getInstance().autoLink(listener.parent.fragment.activity, url);
                    return;
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.OnClickListener(new InviteClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged without declaring it. The generic cast is
            // unchecked, so no wrapping occurs.
            throw sneakyRethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
