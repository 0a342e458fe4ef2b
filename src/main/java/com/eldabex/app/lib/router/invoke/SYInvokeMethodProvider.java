package com.eldabex.app.lib.router.invoke;

public abstract class SYInvokeMethodProvider {

    public abstract Object invoke();
}
