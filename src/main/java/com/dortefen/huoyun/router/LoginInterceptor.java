/*
 * Router interceptor at priority 1 that guards the paths held in whitelist. When the user is not
 * logged in, navigation to one of those paths is cancelled and the login page is opened instead.
 * Other paths, and listed paths for logged-in users, continue unchanged. The list is built in
 * init, which process depends on.
 */
package com.dortefen.huoyun.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.helper.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录检查拦截器
 */
@Interceptor(name = "LoginInterceptor", priority = 1)
public class LoginInterceptor implements IInterceptor {

    /**
     * Paths that require login, matched by exact string equality through List.contains, so a path
     * with a trailing slash does not match.
     */
    private List<String> whitelist;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard != null) {
            String path = postcard.getPath();
            if (whitelist.contains(path) && !UserHelper.newInstance().isLogin()) {
                // The login route is opened before interrupting, so the user lands on login
                // instead of the requested page. That route also passes through
                // LoginCheckInterceptor, which lets it through because the user is not logged in.
                SYRouter.getInstance().autoLink("/login/loginPage");
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        }
    }

    @Override
    public void init(Context context) {
        whitelist = new ArrayList<>();
        whitelist.add("/route/managerRoutes");
        whitelist.add("/route/chooseRoutes");
        whitelist.add("/order/detail");
        whitelist.add("/order/info");
        whitelist.add("/main/coupons");
        whitelist.add("/main/accountdetails");
        whitelist.add("/main/bonuspoints");
        whitelist.add("/main/orderlist");
    }
}
