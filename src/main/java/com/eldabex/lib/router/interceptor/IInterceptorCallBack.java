package com.eldabex.lib.router.interceptor;

public interface IInterceptorCallBack {
    void onContinue();

    void onInterrupt();
}
