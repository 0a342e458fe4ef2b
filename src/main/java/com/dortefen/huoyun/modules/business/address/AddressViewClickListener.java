/*
 * Handles clicks on AddressView's start row, start person row and swap button. onClick reports the
 * click to GrowingIO's VdsAgent and then passes an AspectJ join point built from a static part to
 * ClickAspect. handleClick does the work for each view id by calling back into the owning
 * AddressView's package-visible fields and methods. checkAndDispatchClick, reached through
 * onClickAspect, runs handleClick only when ClickGuard allows it.
 */
package com.dortefen.huoyun.modules.business.address;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.dortefen.huoyun.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import com.nineoldandroids.animation.ObjectAnimator;

public class AddressViewClickListener implements View.OnClickListener {

    /**
     * Builds a join point for this click and hands a closure over the listener, the view and the
     * join point to ClickAspect. Any Throwable is rethrown unchecked through sneakyThrow.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.OnClickListener(new AjcClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filled once by the static initializer, and shared by every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    static {
        initJoinPoints();
    }

    final AddressView outerView;

    private static void initJoinPoints() {
        Factory factory = new Factory("AddressView.java", AddressViewClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.AddressView$22", "android.view.View", "v", "", "void"), 932);
    }

    AddressViewClickListener(final AddressView outer) {
        outerView = outer;
    }

    private static final void handleClick(AddressViewClickListener listener, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            // The start person row opens the person dialog for the start. llStartPerson is tagged
            // "end_animation_tag" so the dialog's dismiss animation targets the start row.
            case R.id.ly_view_address_start_person:
                AddressItemBean item = new AddressItemBean();
                item.setAddressBean(listener.outerView.startAddressBean);
                item.setStartAddress(true);
                listener.outerView.llStartPerson.setTag("end_animation_tag");
                listener.outerView.showPersonInfoDialog(item);
                //数据采集
                AnalyticsTracker.getInstance().trackPage("click_begin","page_type", "b_order_homepage");
                break;
            // The start row opens the search dialog with position -1, which AddressView treats as
            // the start address.
            case R.id.ll_start:
                AnalyticsTracker.getInstance().trackEvent("click_plac_shipment", "home_page","pull_goods_page");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("inputMethod_var", "手动填写");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                GrowingIO.getInstance().track("infoPageInputStart", jsonObject);
                AddressItemBean item22 = new AddressItemBean();
                item22.setAddressBean(listener.outerView.startAddressBean);
                item22.setStartAddress(true);
                item22.setPositon(-1); //-1就是代表起始点
                listener.outerView.llStartPerson.setTag("end_animation_tag");  // 使用目的点的效果显示
                listener.outerView.showAddressSearchDialog(item22);
                break;
            case R.id.btn_start_end_change:
                // The swap button rotates 180 degrees over 200 ms, then exchangeStartAndEnd
                // performs the swap, which does nothing unless there is exactly one destination.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(listener.outerView.btnStartEndChange, "rotation", new float[]{0f, 180f});
                objectAnimator.setDuration(200L);
                objectAnimator.start();
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("inputMethod_var", "手动填写");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                GrowingIO.getInstance().track("infoPageInputEnd", jsonObject2);
                listener.outerView.exchangeStartAndEnd();
                break;
            default:
                break;
        }
    }

    // 防重复点击：已放行或非快速点击时才处理，处理后清除放行标记
    private static final void checkAndDispatchClick(AddressViewClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint){
        // Runs the click if ClickGuard's allow flag is set or the click is not a fast repeat, then
        // clears the allow flag.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(listener, view, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    public static final void onClickAspect(AddressViewClickListener listener, View view, JoinPoint joinPoint){
        checkAndDispatchClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without being declared. The
     * method always throws, so its RuntimeException return type only satisfies "throw
     * sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
