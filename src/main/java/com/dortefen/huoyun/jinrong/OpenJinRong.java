/*
 * Router entry that, when invoked, starts BorrowManager verification on ActivityStack's top
 * activity with the "kg_user" argument and returns null as its result.
 */
package com.dortefen.huoyun.jinrong;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eldabex.app.lib.router.invoke.SYInvokeMethodProvider;
import com.dortefen.financial.borrow.BorrowManager;

import com.dortefen.huoyun.utils.ActivityStack;

@Route(path = "/main/58Financial")
public class OpenJinRong extends SYInvokeMethodProvider{

    @Override
    public Object invoke() {
        BorrowManager.getInstance().startVerify(ActivityStack.getInstance().topActivity(), "kg_user");
        return null;
    }
}
