package com.dortefen.huoyun.modules.business.cartypenew.view;

import android.text.TextUtils;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener on the selected car-type page. It opens that car type's detail page.
 */
public class CarTypeView$6 implements View.OnClickListener {
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  final com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView outer;
  
  /**
   * Captured at selection time. onCarTypeSelected installs a new listener with the current bean
   * each time.
   */
  final CarTypeDetailBean bean;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("CarTypeView.java", CarTypeView$6.class);
    onClickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView$14",
        "android.view.View", "v", "", "void"), 481);
  }

  public static final void onClickProceed(CarTypeView$6 listener, View paramView, JoinPoint joinPoint) {
    onClickGuarded(listener, paramView, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  // 防止快速重复点击
  private static final void onClickGuarded(CarTypeView$6 listener, View paramView, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
    // A too-fast repeat click is dropped unless the guard's skip flag is set. The flag is reset
    // after each click that runs.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
      onClickBody(listener, paramView, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }
  
  CarTypeView$6(com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView view, CarTypeDetailBean paramCarTypeDetailBean) {
    this.outer = view;
    this.bean = paramCarTypeDetailBean;
  }

  private static final void onClickBody(CarTypeView$6 listener, View paramView, JoinPoint joinPoint) {
    // Skipped when the presenter has no detail URL. For example, base "D" with code "C1", name "N"
    // and city "5" opens "D?carId=C1&carName=N&cityId=5".
    if (!TextUtils.isEmpty(listener.outer.presenter.getDetailUrl()))
      SYRouter.getInstance().autoLink((new StringBuilder(listener.outer.presenter.getDetailUrl())).append("?carId=").append(listener.bean.getCode()).append("&carName=").append(listener.bean.getName()).append("&cityId=").append(listener.bean.getCityId()).toString()); 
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
      aspect.OnClickListener(new CarTypeView6ClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Throws any Throwable without declaring it. Checked exceptions from the aspect reach the caller
   * unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
