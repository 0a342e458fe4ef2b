package com.dortefen.huoyun.modules.orderinfo;

import android.os.Bundle;
import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener on the carry row. Clicks reach handleClick only when the fast-click check passes.
 */
public class OrderInfoNewCardView$11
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
    Factory factory = new Factory("OrderInfoNewCardView.java", OrderInfoNewCardView$11.class);
    // The static part is built once when the class loads.
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$6", "android.view.View", "v", "", "void"), 249);
  }

  public static final void proceedClick(OrderInfoNewCardView$11 listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  private static final void aroundClick(OrderInfoNewCardView$11 listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // Forced or non-repeat clicks proceed. The force flag is then reset.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  OrderInfoNewCardView$11(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  /**
   * Preselects the dialog from the saved carry id. This must stay the inverse of $11$1: ids 2 and
   * 6 map to 2, id 8 maps to 1, id 3 maps to 3. Any other id, such as 0, puts no "select".
   */
  private static final void handleClick(OrderInfoNewCardView$11 listener, View view, JoinPoint joinPoint)
  {
    OrderInfoNewCardView.trackTransportServicesClick();
    Bundle params = new Bundle();
    if ((listener.outer.orderData.getCarryServiceId() == 2L) || (listener.outer.orderData.getCarryServiceId() == 6L))
      params.putInt("select", 2);
    else if (listener.outer.orderData.getCarryServiceId() == 8L)
      params.putInt("select", 1);
    else if (listener.outer.orderData.getCarryServiceId() == 3L)
      params.putInt("select", 3);
    // 传递可选类型数据
    params.putSerializable("show", listener.outer.orderData.getCarryOptions());
    DialogUtils.getInstance().showCarryTypeDialog(listener.outer.context, params, new OrderInfoNewCardView$11$1(listener));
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
      aspect.OnClickListener(new ClickClosure11(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // sneakyThrow lets checked throwables escape unchecked.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
