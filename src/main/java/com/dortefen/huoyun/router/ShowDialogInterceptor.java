/*
 * Router interceptor at priority 3 that checks and prepares "/show/dialog" navigations and leaves
 * other paths untouched. A dialog request with no extras, or with neither title nor content, is
 * cancelled. Otherwise a missing okBtn gets a default label, and the postcard is set to open in a
 * new task with no transition animation before continuing.
 */
package com.dortefen.huoyun.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 展示弹框拦截器
 */
@Interceptor(name = "ShowDialogInterceptor", priority = 3)
public class ShowDialogInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard != null) {
            if (postcard.getPath().equals("/show/dialog")) {
                Bundle extras = postcard.getExtras();
                if (extras == null) {
                    callback.onInterrupt(null);
                    return;
                }
                String title = extras.getString("title");
                String content = extras.getString("content");
                String okBtn = extras.getString("okBtn");
                // Either field alone is enough: a title only or a content only passes, and only
                // both empty cancels.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    callback.onInterrupt(null);
                    return;
                }
                // The default label is written into the extras bundle, which is then applied back
                // onto the postcard with with().
                if (TextUtils.isEmpty(okBtn)) {
                    extras.putString("okBtn", "确定");
                    postcard.with(extras);
                }
                //设置activity的flag标志，关闭页面跳转的动画
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withTransition(0, 0);
            }
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
