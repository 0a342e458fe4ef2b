/*
 * Handles taps on the card's basic-service text. Each tap passes through a click-tracking aspect
 * and a repeat-click gate, then opens the service selection dialog, which is filled from the
 * card's order session. The nested confirm listener writes the chosen ids back into the card's
 * selectedServiceIds, redraws the service text and notifies the card's callback. The cancel
 * listener only asks for a new estimate. All state lives on the OrderInfoNewCardView held in
 * outer, so the card's callback must be set before any dialog button is pressed.
 */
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
import android.text.TextUtils;

public class BasicSkillClickListener
  implements View.OnClickListener
{
  /**
   * Built once in the static block and reused for every click to make that click's join point.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;
  final OrderInfoNewCardView outer;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("OrderInfoNewCardView.java", BasicSkillClickListener.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$5", "android.view.View", "view", "", "void"), 203);
  }

  public static final void proceedClick(BasicSkillClickListener listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  private static final void aroundClick(BasicSkillClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // The handler runs when the guard's flag allows it or when ClickGuard.isFastClick() reports
    // false. Afterwards the flag is set back to false, so a flag set elsewhere lets exactly one
    // quick click through.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  BasicSkillClickListener(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  private static final void handleClick(BasicSkillClickListener listener, View view, JoinPoint joinPoint)
  {
    int collectMoney = AppPrefs.getInstance().getCollectMoney();
    String[] agreements = null;
    try
    {
      // If the car type detail or its agreement list is null, the exception is caught below and
      // the dialog receives null agreements instead of failing.
      ArrayList agreementList = listener.outer.orderData.getCarTypeDetail().getAgreement();
      agreements = (String[]) agreementList.toArray(new String[agreementList.size()]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    String carryReference = listener.outer.orderData.getCarTypeDetail().getCarryReference();
    // While the card shows its own carry row, the dialog is given an empty carry reference.
    if (listener.outer.carryEnabled)
      carryReference = "";
    DialogUtils.getInstance().showServiceDialog(listener.outer.context, listener.outer.selectedServiceIds, listener.outer.getBasicList(), agreements, collectMoney, carryReference, listener.outer.orderData.getCarTypeDetail().getPacketCarFlag(), listener.outer.orderData.getServiceExtra(), new ServiceConfirmListener(listener), new ServiceCancelListener(listener));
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
      // The closure carries this listener, the view and the join point, and the aspect receives
      // the closure rather than the click being handled directly here.
      aspect.OnClickListener(new BasicSkillClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Rethrows any Throwable, checked ones included, through an unchecked cast to T. The
   * RuntimeException return type only lets callers write throw, so the catch block ends there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  static class ServiceConfirmListener implements DialogUtils.PositiveListener
  {
    final BasicSkillClickListener listener;

    ServiceConfirmListener(BasicSkillClickListener skillClickListener)
    {
      this.listener = skillClickListener;
    }

    @Override
    public void onPositiveButtonClicked(String content)
    {
      try
      {
        // Clearing first makes the dialog's result replace the old selection rather than add to
        // it. Content is a comma-separated id list: "7,4" gives [7, 4], and the text is then
        // rebuilt in getBasicList's order. A piece that is not a number makes Long.valueOf throw,
        // and the catch then leaves the ids parsed so far and skips both callbacks.
        this.listener.outer.selectedServiceIds.clear();
        if (!TextUtils.isEmpty(content))
        {
          String[] services = content.split(",");
          for (int i = 0; i < services.length; i++)
            this.listener.outer.selectedServiceIds.add(Long.valueOf(services[i]));
          this.listener.outer.basicSkillText.setText(this.listener.outer.buildSkillText(this.listener.outer.getBasicList(), this.listener.outer.selectedServiceIds));
        }
        else
        {
          this.listener.outer.basicSkillText.setText("");
        }
        // The callback receives the card's own list object.
        this.listener.outer.callback.onSelectedIdsChanged(this.listener.outer.selectedServiceIds);
        // 请求预估价
        this.listener.outer.callback.requestEstimatePrice();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  static class ServiceCancelListener
    implements DialogUtils.NegativeListener
  {
    final BasicSkillClickListener listener;

    ServiceCancelListener(BasicSkillClickListener skillClickListener)
    {
      this.listener = skillClickListener;
    }

    /**
     * Cancelling keeps the current selection untouched and only asks for a fresh estimate.
     */
    @Override
    public void onNegativeButtonClicked(String content)
    {
      // 请求预估价
      this.listener.outer.callback.requestEstimatePrice();
    }
  }
}
