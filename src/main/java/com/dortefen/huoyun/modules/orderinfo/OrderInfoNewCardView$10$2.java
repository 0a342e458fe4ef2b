package com.dortefen.huoyun.modules.orderinfo;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * Cancel keeps the selection but still requests a new estimate.
 */
class OrderInfoNewCardView$10$2
  implements DialogUtils.NegativeListener
{
  final OrderInfoNewCardView$10 listener;

  OrderInfoNewCardView$10$2(OrderInfoNewCardView$10 skillClickListener)
  {
    this.listener = skillClickListener;
  }

  @Override
  public void onNegativeButtonClicked(String content)
  {
    // 请求预估价
    this.listener.outer.callback.requestEstimatePrice();
  }
}
