/*
 * Handles taps on the payment hint icon of an OrderInfoNewCardView. onClick reports the tap to
 * VdsAgent, makes a join point from the class-wide static part, and passes ClickAspect a
 * PayHintClickClosure with the listener, view and join point. Running that closure leads to
 * proceedClick, which checks the force flag and the fast-click test on ClickGuard. Only an allowed
 * tap reaches handleClick, which asks the card view to show its hint.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener on the payment hint icon. The dialog text depends on priceType, which was set by
 * the last updateCarTags.
 */
public class PayHintClickListener
  implements View.OnClickListener
{
  /**
   * Set once by the static initializer and read by every instance; Factory.makeJP pairs it with
   * each tap's target and view.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;
  /**
   * Card view that shows the hint, fixed by the constructor.
   */
  final OrderInfoNewCardView outer;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("OrderInfoNewCardView.java", PayHintClickListener.class);
    // The static part is built once when the class loads.
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$2", "android.view.View", "v", "", "void"), 182);
  }

  public static final void proceedClick(PayHintClickListener listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  /**
   * If neither test passes, nothing happens and the force flag is not touched.
   */
  private static final void aroundClick(PayHintClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // Forced or non-repeat clicks proceed. The force flag is then reset.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  PayHintClickListener(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  private static final void handleClick(PayHintClickListener listener, View view, JoinPoint joinPoint)
  {
    // What the hint shows comes from the card view's own state; the clicked view is not passed on.
    listener.outer.showPaymentHint();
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
      aspect.OnClickListener(new PayHintClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // sneakyThrow lets checked throwables escape unchecked.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The erased cast rethrows the original throwable without wrapping it. The declared return only
   * lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
