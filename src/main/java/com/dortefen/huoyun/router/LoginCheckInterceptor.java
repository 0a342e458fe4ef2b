/*
 * Router interceptor at priority 2 that cancels navigation to "/login/loginPage" when UserHelper
 * reports the user is already logged in; every other postcard continues. A null postcard gets
 * neither callback.
 */
package com.dortefen.huoyun.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortefen.huoyun.helper.UserHelper;

/**
 * 登录检查拦截器
 */
@Interceptor(name = "LoginCheckInterceptor", priority = 2)
public class LoginCheckInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard != null) {
            if (postcard.getPath().equals("/login/loginPage") && UserHelper.newInstance().isLogin()) {
                // onInterrupt with null cancels the jump without an exception object.
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        }
    }

    @Override
    public void init(Context context) {
    }
}
