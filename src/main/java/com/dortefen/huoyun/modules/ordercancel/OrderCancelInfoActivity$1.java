package com.dortefen.huoyun.modules.ordercancel;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Back button handler. Every click passes through the click aspect and the fast-click guard before
 * the activity's onBackPressed runs.
 */
public class OrderCancelInfoActivity$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart pointcut = null;
   final OrderCancelInfoActivity activity;
   
  static {
    createPointcut();
  }
  
  private static void createPointcut() {
    Factory factory = new Factory("OrderCancelInfoActivity.java", OrderCancelInfoActivity$1.class);
    pointcut = factory.makeSJP("method-execution",
                     factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity$1", "android.view.View", "view", "", "void"), 212);
  }
  
  public static final void weaveClick(OrderCancelInfoActivity$1 o, View view, JoinPoint joinPoint) {
    weaveClickWithGuard(o, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
  }
  
  // Runs the click body unless it is a rapid repeated click.
  private static final void weaveClickWithGuard(OrderCancelInfoActivity$1 o, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
    // The force-proceed flag lets one click bypass the fast-click check. It is cleared after the
    // body runs, so the bypass covers a single click only.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
      {  onBackPressedBody(o, view, proceedingJoinPoint);
        ClickGuard.setClickAllowed(guard, false);
      }
  }
  
  OrderCancelInfoActivity$1(OrderCancelInfoActivity activity) {
      this.activity = activity;
    }
  
  private static final void onBackPressedBody(OrderCancelInfoActivity$1 o, View view, JoinPoint joinPoint) {
    o.activity.onBackPressed();
      
  }
  
  @Override
  @Instrumented
public void onClick(View view) {
    try {
	  VdsAgent.onClick(this, view);
		// The join point carries this listener and the view, so the aspect can hand them back to
		// weaveClick through the closure.
		JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] os = {this, view, joinPoint};
      aspect.OnClickListener((new BackClickClosure(os)).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    } 
  }
  
  /**
   * Rethrows any Throwable unwrapped. The generic cast lets checked exceptions leave a method that
   * declares none.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
