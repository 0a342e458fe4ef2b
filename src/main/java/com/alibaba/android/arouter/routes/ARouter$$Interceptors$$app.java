/*
 * Registers three interceptors keyed by priority number: LoginInterceptor at 1,
 * LoginCheckInterceptor at 2 and ShowDialogInterceptor at 3; the library runs lower numbers first,
 * and no two may share a number.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.dortefen.huoyun.router.LoginCheckInterceptor;
import com.dortefen.huoyun.router.LoginInterceptor;
import com.dortefen.huoyun.router.ShowDialogInterceptor;

import java.util.Map;

/**
 * Interceptors by priority (what arouter-compiler generates from the @Interceptor annotations).
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, LoginInterceptor.class);
        interceptors.put(2, LoginCheckInterceptor.class);
        interceptors.put(3, ShowDialogInterceptor.class);
    }
}
