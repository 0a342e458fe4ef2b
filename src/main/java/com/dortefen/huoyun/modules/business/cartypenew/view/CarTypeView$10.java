package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener for the error card. It reloads car types for the city currently chosen.
 */
public class CarTypeView$10 implements View.OnClickListener {
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  final com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView outer;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("CarTypeView.java", CarTypeView$10.class);
    // Built once when the class loads and used by onClick for every click on the error card.
    onClickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView$18",
        "android.view.View", "v", "", "void"), 768);
  }

  public static final void onClickProceed(CarTypeView$10 listener, View paramView, JoinPoint joinPoint) {
    onClickGuarded(listener, paramView, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  // 防止快速重复点击
  private static final void onClickGuarded(CarTypeView$10 listener, View paramView, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
    // Same guard as the card: a too-fast repeat click is dropped unless the skip flag is set, and
    // the flag is reset after each click that runs.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
      onClickBody(listener, paramView, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  CarTypeView$10(com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView view) {
    this.outer = view;
  }

  private static final void onClickBody(CarTypeView$10 listener, View paramView, JoinPoint joinPoint) {
    // Does nothing when no city is chosen.
    CityBean cityBean = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
    if (cityBean != null)
      listener.outer.presenter.onCityChanged(cityBean); 
  }

  // 点击事件经埋点切面分发后执行
  @Override
  @Instrumented
  public void onClick(View paramView) {
    try {
      VdsAgent.onClick(this, paramView);
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, paramView);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] args = {this, paramView, joinPoint};
      // The click goes through the click aspect, which reaches onClickProceed and then the guarded
      // body.
      aspect.OnClickListener(new CarTypeView10ClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
