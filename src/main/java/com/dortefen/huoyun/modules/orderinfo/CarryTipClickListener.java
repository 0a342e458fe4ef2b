/*
 * Handles taps on the carry icon of an OrderInfoNewCardView through AspectJ around advice. onClick
 * reports the tap to VdsAgent, builds a join point from the shared static part, and gives
 * ClickAspect a CarryTipClickClosure holding the listener, view and join point. When the closure
 * runs, it calls proceedClick, which asks ClickGuard whether the tap may go through. Only then
 * does handleClick log the tap and open the page.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener on the carry icon. Opens the carry tip page for the current car type and city.
 */
public class CarryTipClickListener
  implements View.OnClickListener
{
  /**
   * Shared by all instances and set by the static initializer before any onClick can read it; each
   * tap builds its own join point from it.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;
  /**
   * The card view that opens the page, set once by the constructor.
   */
  final OrderInfoNewCardView outer;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("OrderInfoNewCardView.java", CarryTipClickListener.class);
    // The static part is built once when the class loads.
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$7", "android.view.View", "v", "", "void"), 287);
  }

  public static final void proceedClick(CarryTipClickListener listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  /**
   * A tap that fails both tests is dropped with no effect, and the force flag is left as it was.
   */
  private static final void aroundClick(CarryTipClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // Forced or non-repeat clicks proceed. The force flag is then reset.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  CarryTipClickListener(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  private static final void handleClick(CarryTipClickListener listener, View view, JoinPoint joinPoint)
  {
    // Tracking runs first, so the tap is recorded even if opening the page fails.
    OrderInfoNewCardView.trackTransportDescriptionClick();
    listener.outer.openCarryPage(AppUrlConstants.URLS.URL_CARRY_TIP_PAGE);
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
      aspect.OnClickListener(new CarryTipClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // sneakyThrow lets checked throwables escape unchecked.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The cast to T is erased, so the throwable leaves unchanged. The RuntimeException return type
   * only lets onClick write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
