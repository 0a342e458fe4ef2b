/*
 * Fills an EldaBexWebActivity's routed fields from its launch intent. url, title and activityId
 * are copied as strings, which are null when the extra is absent, while showback and isRefresh
 * fall back to the field's current value when missing. The target must be an EldaBexWebActivity or
 * the cast fails.
 */
package com.dortefen.huoyun.cordovaweb;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EldaBexWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EldaBexWebActivity substitute = (EldaBexWebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.isCanBack = substitute.getIntent().getBooleanExtra("showback", substitute.isCanBack);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.activityId = substitute.getIntent().getStringExtra("activityId");
    substitute.isRefresh = substitute.getIntent().getBooleanExtra("isRefresh", substitute.isRefresh);
  }
}
