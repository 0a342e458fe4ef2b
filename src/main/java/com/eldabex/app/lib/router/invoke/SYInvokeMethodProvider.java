package com.eldabex.app.lib.router.invoke;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A route whose target is a call: ARouter builds the provider and the router runs its invoke().
 */
public abstract class SYInvokeMethodProvider implements IProvider {

    public abstract Object invoke();

    @Override
    public void init(Context context) {
    }
}
