package com.dortefen.huoyun.modules.orderinfo;

import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.carry.CarryBean;
import com.dortefen.huoyun.dialogfragment.CarryTypeFragment;

/**
 * Maps the chosen carry type to a service id. Type 1 gives 8 plus the bean, type 2 gives 6 or 2 by
 * carry type, and type 3 gives 3. Any other type leaves id 0 and no bean, but still sets the text
 * and requests a price.
 */
class OrderInfoNewCardView$11$1
  implements CarryTypeFragment.OnSelectListener
{
  final OrderInfoNewCardView$11 listener;

  OrderInfoNewCardView$11$1(OrderInfoNewCardView$11 carryClickListener)
  {
    this.listener = carryClickListener;
  }

  @Override
  public void onSelect(int type, String desc, CarryBean carryBean)
  {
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
