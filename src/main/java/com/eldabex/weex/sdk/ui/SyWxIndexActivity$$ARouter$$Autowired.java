/*
 * Copies the extras of SyWxIndexActivity's launching intent into its fields, each read under the
 * same key as the field name; inject expects that activity as its target.
 */
package com.eldabex.weex.sdk.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SyWxIndexActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SyWxIndexActivity substitute = (SyWxIndexActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    // Primitive fields pass their current value as the default, so a missing type or flag keeps
    // the field's initial 0 or false, while a missing string extra sets the field to null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.key = substitute.getIntent().getStringExtra("key");
    substitute.host = substitute.getIntent().getStringExtra("host");
    substitute.isNavigationBar = substitute.getIntent().getBooleanExtra("isNavigationBar", substitute.isNavigationBar);
    substitute.openNavigationBarTranslucent = substitute.getIntent().getBooleanExtra("openNavigationBarTranslucent", substitute.openNavigationBarTranslucent);
  }
}
