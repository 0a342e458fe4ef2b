package com.dortefen.huoyun.modules.ordercancel;

import android.content.Intent;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.activity.ComplaintActivity;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Complaint handler for the title's right text. showOrderInfo makes that text visible only when
 * isComplaintAble is true.
 */
public class OrderCancelInfoActivity$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcut = null;
   final OrderCancelInfoActivity activity;
   
  static {
    createPointcut();
  }
  
  private static void createPointcut() {
    Factory factory = new Factory("OrderCancelInfoActivity.java", OrderCancelInfoActivity$2.class);
    pointcut = factory.makeSJP("method-execution",
                     factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$2", "android.view.View", "view", "", "void"), 219);
  }
  
  public static final void weaveClick(OrderCancelInfoActivity$2 o, View view, JoinPoint joinPoint) {
    weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body unless it is a rapid repeated click.
  private static final void weaveClickWithGuard(OrderCancelInfoActivity$2 o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
    // A forced proceed skips the fast-click check once. The flag is reset right after, so the next
    // rapid click is filtered again.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
      { navigateToComplaintBody(o, view, proceedingJoinPoint);
        ClickGuard.setClickAllowed(guard, false);
      }
  }
  
  OrderCancelInfoActivity$2(OrderCancelInfoActivity activity) {
      this.activity = activity;
    }
  
  private static final void navigateToComplaintBody(OrderCancelInfoActivity$2 o, View view, JoinPoint joinPoint) {
    // The event is reported before the complaint screen starts, so it is counted even if starting
    // the activity throws.
    AnalyticsHelper.onEvent(o.activity, "UMENG_ORDER_CANCELSTATE_COMPLAIN_CLICK");
    // Only the order id is passed on; the complaint screen receives no other order data.
    Intent intent = ComplaintActivity.newIntent(o.activity, o.activity.orderDetails.getOrderId());
    o.activity.startActivity(intent);
       
  }
  
  @Override
  @Instrumented
public void onClick(View view) {
    try {
	  VdsAgent.onClick(this, view);
		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] os = {this, view, joinPoint};
      aspect.OnClickListener((new ComplaintClickClosure(os)).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    } 
  }
  
  /**
   * Lets any Throwable from the aspect escape onClick unchanged, checked ones included, without a
   * throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
