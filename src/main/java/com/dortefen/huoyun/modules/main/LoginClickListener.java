/*
 * Left-button handler that raises a pending-login flag and then routes to the login page.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import unnamed.LoginRequestFlag;
import com.eldabex.lib.router.SYRouter;

public class LoginClickListener implements View.OnClickListener {

    final MainPageNewFragment fragment;

    LoginClickListener(MainPageNewFragment mainPageNewFragment) {
        this.fragment = mainPageNewFragment;
    }

    @Override
    public void onClick(View v) {
        // pending is a static field, so the flag stays visible to other code after this listener
        // returns.
        LoginRequestFlag.pending = true;
        SYRouter.getInstance().autoLink("/login/loginPage");//跳转登录页面
    }
}
