/*
 * Copies the Intent extras "isLoginOut", "phone", "pagejump" and "whereFrom" into the matching
 * fields of the LogIn_PhoneActivity passed as target, after fetching ARouter's
 * SerializationService.
 */
package com.dortefen.huoyun.modules.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogIn_PhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LogIn_PhoneActivity substitute = (LogIn_PhoneActivity)target;
    // The boolean falls back to the field's current value when the extra is absent, while each
    // string read yields null when its extra is missing.
    substitute.isLoginOut = substitute.getIntent().getBooleanExtra("isLoginOut", substitute.isLoginOut);
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    substitute.pageJump = substitute.getIntent().getStringExtra("pagejump");
    substitute.whereFrom = substitute.getIntent().getStringExtra("whereFrom");
  }
}
