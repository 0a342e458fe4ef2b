package com.dortefen.huoyun.modules.orderinfo;

import android.view.View;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.dortefen.huoyun.utils.AppPrefs;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Click listener on the basic-skill text. Clicks reach handleClick only through the aspect and the
 * fast-click check below.
 */
public class OrderInfoNewCardView$10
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
    Factory factory = new Factory("OrderInfoNewCardView.java", OrderInfoNewCardView$10.class);
    // The static part is built once when the class loads.
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$5", "android.view.View", "view", "", "void"), 203);
  }

  public static final void proceedClick(OrderInfoNewCardView$10 listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  private static final void aroundClick(OrderInfoNewCardView$10 listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // Runs when forced or not a fast repeat. The force flag is reset after each pass.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  OrderInfoNewCardView$10(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  /**
   * Opens the service dialog with the current selection and a fresh getBasicList().
   */
  private static final void handleClick(OrderInfoNewCardView$10 listener, View view, JoinPoint joinPoint)
  {
    int collectMoney = AppPrefs.getInstance().getCollectMoney();
    String[] agreements = null;
    try
    {
      // If the agreements lookup fails, for example on a null list, agreements stays null and the
      // dialog still opens.
      ArrayList agreementList = listener.outer.orderData.getCarTypeDetail().getAgreement();
      agreements = (String[]) agreementList.toArray(new String[agreementList.size()]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    String carryReference = listener.outer.orderData.getCarTypeDetail().getCarryReference();
    // The carry reference goes to the dialog only while carry is off, which is when the carry item
    // sits inside the service list.
    if (listener.outer.carryEnabled)
      carryReference = "";
    // getCarTypeDetail() is not null-checked here.
    DialogUtils.getInstance().showServiceDialog(listener.outer.context, listener.outer.selectedServiceIds, listener.outer.getBasicList(), agreements, collectMoney, carryReference, listener.outer.orderData.getCarTypeDetail().getPacketCarFlag(), listener.outer.orderData.getServiceExtra(), new OrderInfoNewCardView$10$1(listener), new OrderInfoNewCardView$10$2(listener));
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
      aspect.OnClickListener(new ClickClosure10(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      // sneakyThrow rethrows checked throwables unchecked.
      throw sneakyThrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
