/*
 * Fallback the router calls when a route cannot be found. A lost "/show/toast" postcard whose URI
 * has a non-empty "content" query value shows that text as a toast, using the context stored by
 * init. Every other lost route is redirected to "/main/mainPage", including a toast request
 * without content.
 */
package com.dortefen.huoyun.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.ToastUtils;

/**
 * 全局降级策略
 */
@Route(path = "/degrade/all")
public class DegradeServiceImpl implements DegradeService {

    private Context mContext;

    @Override
    public void onLost(Context context, Postcard postcard) {
        //路由地址为/show/toast时展示Toast
        if (postcard != null && postcard.getPath().equals("/show/toast")) {
            Uri uri = postcard.getUri();
            if (uri != null) {
                //获取参数
                String queryParameter = uri.getQueryParameter("content");
                String queryDuring = uri.getQueryParameter("during");
                int during = 0;
                if (!TextUtils.isEmpty(queryDuring)) {
                    try {
                        // during stays 0 when the parameter is absent or not an integer. For
                        // example "?content=hi&during=abc" logs the exception and shows "hi" with
                        // 0, while "during=1" passes 1.
                        during = Integer.parseInt(queryDuring);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(queryParameter)) {
                    ToastUtils.showToast(mContext, queryParameter, during);
                    return;
                }
            }
        }
        //其余情况跳转到主页面
        SYRouter.getInstance().autoLink("/main/mainPage");
    }

    @Override
    public void init(Context context) {
        // The toast uses this stored context, not the context passed to onLost.
        mContext = context;
    }
}
