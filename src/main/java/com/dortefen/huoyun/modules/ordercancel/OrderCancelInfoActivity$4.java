package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.helper.CityHelper;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import unnamed.OrderLauncher;
import com.dortefen.huoyun.utils.AppPrefs;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Reorder handler. It reports the click, then either relaunches the order directly or asks first
 * through the activity's dialog.
 */
public class OrderCancelInfoActivity$4 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcut = null;
   final OrderCancelInfoActivity activity;
   
  static {
    createPointcut();
  }
  
  private static void createPointcut() {
    Factory factory = new Factory("OrderCancelInfoActivity.java", OrderCancelInfoActivity$4.class);
    pointcut = factory.makeSJP("method-execution",
                     factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$4", "android.view.View", "view", "", "void"), 240);
  }
  
  public static final void weaveClick(OrderCancelInfoActivity$4 o, View view, JoinPoint joinPoint) {
    weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body unless it is a rapid repeated click.
  private static final void weaveClickWithGuard(OrderCancelInfoActivity$4 o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
    // A forced proceed skips the fast-click check for exactly one click, because the flag is reset
    // after the body.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
      { reorderBody(o, view, proceedingJoinPoint);
        ClickGuard.setClickAllowed(guard, false);
      }
  }
  
  OrderCancelInfoActivity$4(OrderCancelInfoActivity activity) {
	      this.activity = activity;
	    }
  
  private static final void reorderBody(OrderCancelInfoActivity$4 o, View view, JoinPoint joinPoint)
  {
          // The analytics text joins the car name and the currently selected city, with a
          // full-width colon after 城市. Car "小面包车" in "北京" gives "车型:小面包车城市：北京".
          String content = "车型:" + o.activity.orderDetails.getCarNameInString()+ "城市：" + AppPrefs.getInstance().getCurrentCityName();
          AnalyticsHelper.onEventWithParam(o.activity, "UMENG_ORDERREPEATORDERCLICK", "订单取消页面", content);
          // Both reports run before the city check, so every click is counted whether it launches
          // directly or opens the dialog.
          AnalyticsTracker.getInstance().track("再次下单");
          // Same city as the one currently chosen: reorder directly, otherwise ask first.
          if (OrderLauncher.sameCity(o.activity.orderDetails.getCityBean(),
                  CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity())) {
              // Same city: the whole cancelled order is relaunched as is. The dialog path copies
              // only route, car type and city.
              OrderLauncher.launch(o.activity, o.activity.orderDetails);
          } else {
              o.activity.showReorderDialog();
          }
      }

  @Override
  @Instrumented
public void onClick(View view) {
    try {
	  VdsAgent.onClick(this, view);
		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] os = {this, view, joinPoint};
      aspect.OnClickListener((new ReorderClickClosure(os)).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    } 
  }
  
  /**
   * Rethrows any Throwable unwrapped. The unchecked generic cast lets checked exceptions leave
   * onClick.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
