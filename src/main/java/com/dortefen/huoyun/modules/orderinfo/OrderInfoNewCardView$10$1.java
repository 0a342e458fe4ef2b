package com.dortefen.huoyun.modules.orderinfo;

import android.text.TextUtils;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * Handles the service dialog result, a comma-separated list of ids: "7,5" becomes [7, 5]. A
 * non-numeric part is caught with the list only partly filled and the callbacks skipped.
 */
class OrderInfoNewCardView$10$1 implements DialogUtils.PositiveListener
{
  final OrderInfoNewCardView$10 listener;

  OrderInfoNewCardView$10$1(OrderInfoNewCardView$10 skillClickListener)
  {
    this.listener = skillClickListener;
  }

  @Override
  public void onPositiveButtonClicked(String content)
  {
    try
    {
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
