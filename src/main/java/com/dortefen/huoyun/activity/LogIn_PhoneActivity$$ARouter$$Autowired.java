/*
 * Fills a LogIn_PhoneActivity's routed fields from its launch Intent when ARouter injects it. If
 * "isLoginOut" is absent, loginOut keeps its current value. The three string fields become null
 * when their extras are missing.
 */
package com.dortefen.huoyun.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogIn_PhoneActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LogIn_PhoneActivity substitute = (LogIn_PhoneActivity)target;
    substitute.loginOut = substitute.getIntent().getBooleanExtra("isLoginOut", substitute.loginOut);
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    substitute.pageJump = substitute.getIntent().getStringExtra("pagejump");
    substitute.whereFrom = substitute.getIntent().getStringExtra("whereFrom");
  }
}
