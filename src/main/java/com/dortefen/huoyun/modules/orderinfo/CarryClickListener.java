/*
 * Opens the carry-type dialog when the card's carry row is tapped, after the same click-tracking
 * aspect and repeat-click gate that the card's other listeners use. The current carry service id
 * in the order session is mapped to the dialog's preselected option. The nested select listener
 * maps the chosen option back to a service id and stores it, with any CarryBean, in the session.
 * It then sends "to_get_price" on the card's WhiteBoard so that the price is requested again.
 */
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
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.carry.CarryBean;
import com.dortefen.huoyun.dialogfragment.CarryTypeFragment;

public class CarryClickListener
  implements View.OnClickListener
{
  /**
   * Built once in the static block and reused to make each click's join point.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;
  final OrderInfoNewCardView outer;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("OrderInfoNewCardView.java", CarryClickListener.class);
    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.orderinfo.OrderInfoNewCardView$6", "android.view.View", "v", "", "void"), 249);
  }

  public static final void proceedClick(CarryClickListener listener, View view, JoinPoint joinPoint)
  {
    aroundClick(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }

  private static final void aroundClick(CarryClickListener listener, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint)
  {
    // Runs the handler when the guard's flag allows it or the click is not reported as fast, then
    // resets the flag to false.
    if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick())
    {
      handleClick(listener, view, proceedingJoinPoint);
      ClickGuard.setClickAllowed(guard, false);
    }
  }

  CarryClickListener(OrderInfoNewCardView cardView)
  {
    this.outer = cardView;
  }

  private static final void handleClick(CarryClickListener listener, View view, JoinPoint joinPoint)
  {
    OrderInfoNewCardView.trackTransportServicesClick();
    Bundle params = new Bundle();
    // Maps the session id to "select": 2 or 6 give 2, 8 gives 1 and 3 gives 3. Any other id, such
    // as 0 when no carry is chosen, puts no "select" key at all.
    if ((listener.outer.orderData.getCarryServiceId() == 2L) || (listener.outer.orderData.getCarryServiceId() == 6L))
      params.putInt("select", 2);
    else if (listener.outer.orderData.getCarryServiceId() == 8L)
      params.putInt("select", 1);
    else if (listener.outer.orderData.getCarryServiceId() == 3L)
      params.putInt("select", 3);
    // 传递可选类型数据
    params.putSerializable("show", listener.outer.orderData.getCarryOptions());
    DialogUtils.getInstance().showCarryTypeDialog(listener.outer.context, params, new CarryTypeSelectListener(listener));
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
      aspect.OnClickListener(new CarryClickClosure(args).linkClosureAndJoinPoint(69648));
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

  static class CarryTypeSelectListener
    implements CarryTypeFragment.OnSelectListener
  {
    final CarryClickListener listener;

    CarryTypeSelectListener(CarryClickListener carryClickListener)
    {
      this.listener = carryClickListener;
    }

    @Override
    public void onSelect(int type, String desc, CarryBean carryBean)
    {
      // The id and bean are reset first, so a type other than 1, 2 or 3 leaves no carry service
      // chosen, and only type 1 keeps the bean from the dialog.
      this.listener.outer.carryText.setText(desc);
      this.listener.outer.orderData.setCarryServiceId(0L);
      this.listener.outer.orderData.setCarryBean((CarryBean) null);
      if (type == 1)
      {
        this.listener.outer.orderData.setCarryServiceId(8L);
        this.listener.outer.orderData.setCarryBean(carryBean);
      }
      else if (type == 2)
      {
        // Type 2 becomes 6 when the car type's carry type equals APPConfig.CARRY_TYPE_FREE and 2
        // otherwise, the same pair that handleClick maps back to select 2. The car type detail
        // must not be null here.
        if (this.listener.outer.orderData.getCarTypeDetail().getCarryType().intValue() == APPConfig.CARRY_TYPE_FREE)
          this.listener.outer.orderData.setCarryServiceId(6L);
        else
          this.listener.outer.orderData.setCarryServiceId(2L);
      }
      else if (type == 3)
      {
        this.listener.outer.orderData.setCarryServiceId(3L);
      }
      // 更新价格
      this.listener.outer.eventBus.send("to_get_price", "");
    }
  }
}
