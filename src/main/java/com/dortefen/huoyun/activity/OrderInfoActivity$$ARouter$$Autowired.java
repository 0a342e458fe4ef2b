/*
 * Copies the "orderid" string extra from the target's launching intent into
 * OrderInfoActivity.orderId when ARouter calls inject. The target must be an OrderInfoActivity, or
 * the cast throws.
 */
package com.dortefen.huoyun.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderInfoActivity substitute = (OrderInfoActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderid");
  }
}
