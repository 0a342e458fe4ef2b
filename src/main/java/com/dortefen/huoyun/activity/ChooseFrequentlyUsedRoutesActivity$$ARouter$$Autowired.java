/*
 * Copies the "userLine_id" and "car_id" string extras from the launching Intent into the target
 * ChooseFrequentlyUsedRoutesActivity's userLineId and carId fields, so inject must run before
 * those fields are read.
 */
package com.dortefen.huoyun.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseFrequentlyUsedRoutesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up the serialization service through the router singleton on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseFrequentlyUsedRoutesActivity substitute = (ChooseFrequentlyUsedRoutesActivity)target;
    substitute.userLineId = substitute.getIntent().getStringExtra("userLine_id");
    substitute.carId = substitute.getIntent().getStringExtra("car_id");
  }
}
