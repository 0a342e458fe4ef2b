package com.dortefen.huoyun.modules.main;

import android.view.View;

import unnamed.LoginRequestFlag;
import unnamed.PageRouter;

/**
 * Marks a login as pending, then opens the login page without a jump target.
 */
public class LoginClickListener implements View.OnClickListener {

    final MainPageNewFragment fragment;

    LoginClickListener(MainPageNewFragment mainPageNewFragment) {
        this.fragment = mainPageNewFragment;
    }

    @Override
    public void onClick(View v) {
        LoginRequestFlag.pending = true;
        PageRouter.getInstance().open("/login/loginPage");//跳转登录页面
    }
}
