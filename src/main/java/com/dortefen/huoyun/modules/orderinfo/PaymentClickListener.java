/*
 * Opens the pay-mode picker when the card's payment row is tapped, after the click-tracking aspect
 * and the repeat-click gate. Each accepted tap records an analytics event, then asks the card to
 * build a fresh picker and show it.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class PaymentClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickStaticPart = null;
  final OrderInfoNewCardView outer;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("OrderInfoNewCardView.java", PaymentClickListener.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$4", "android.view.View", "view", "", "void"), 195);
  }

  public static final void proceedClick(PaymentClickListener listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  private static final void aroundClick(PaymentClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // A flag set on the guard lets one click through even when it is fast, and the flag is cleared
    // after the handler runs.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  PaymentClickListener(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  private static final void handleClick(PaymentClickListener listener, View view, JoinPoint joinPoint)
  {
    AnalyticsTracker.getInstance().track("click_paym_time");
    // preparePayModePicker must run first because it creates the picker that showPayModePicker
    // shows. With fewer than two pay-time options, no picker is built, and show only acts on one
    // the card already holds.
    listener.outer.preparePayModePicker();
    listener.outer.showPayModePicker();
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    try
    {
      VdsAgent.onClick(this, view);
      JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
      ClickAspect aspect = ClickAspect.aspectOf();
      Object[] args = { this, view, joinPoint };
      aspect.OnClickListener(new PaymentClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Rethrows any Throwable unchecked; the return type only lets onClick write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
