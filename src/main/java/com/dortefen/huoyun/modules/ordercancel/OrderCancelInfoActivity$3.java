package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * Call handler for the driver card's button, guarded against rapid repeated taps.
 */
public class OrderCancelInfoActivity$3 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcut = null;
   final OrderCancelInfoActivity activity;
   
  static {
    createPointcut();
  }
  
  private static void createPointcut() {
    Factory factory = new Factory("OrderCancelInfoActivity.java", OrderCancelInfoActivity$3.class);
    pointcut = factory.makeSJP("method-execution",
                     factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$3", "android.view.View", "view", "", "void"), 230);
  }
  
  public static final void weaveClick(OrderCancelInfoActivity$3 o, View view, JoinPoint joinPoint) {
    weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body unless it is a rapid repeated click.
  private static final void weaveClickWithGuard(OrderCancelInfoActivity$3 o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
    // The force-proceed flag bypasses the fast-click check for one click and is cleared
    // afterwards.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
      {  callDriverBody(o, view, proceedingJoinPoint);
        ClickGuard.setClickAllowed(guard, false);
      }
  }
  
  OrderCancelInfoActivity$3(OrderCancelInfoActivity activity) {
      this.activity = activity;
    }
  
  private static final void callDriverBody(OrderCancelInfoActivity$3 o, View view, JoinPoint joinPoint) {
    // Nothing happens unless the order and driver exist and hasValidDriver returns true. The
    // button can be visible for any phone other than "", so this check decides whether a call
    // starts. The call is labelled with this screen's name and carries the order id and the
    // driver's mobile.
    if (o.activity.orderDetails != null && o.activity.orderDetails.getDriver() != null && o.activity.orderDetails.getDriver().hasValidDriver()) {
        ToastUtils.callPhone(o.activity, o.activity.getString(R.string.tv_driver), "订单取消页面",
                o.activity.orderDetails.getOrderId(), o.activity.orderDetails.getDriver().getMobile());
        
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
      aspect.OnClickListener((new CallClickClosure(os)).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    } 
  }
  
  /**
   * Rethrows whatever the aspect throws without wrapping, so checked exceptions pass through
   * onClick.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
