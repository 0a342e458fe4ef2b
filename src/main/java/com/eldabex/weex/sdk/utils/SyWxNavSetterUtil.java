/*
 * Opens the weex page a SyWxSetterBean describes through SyWxIndexActivity.start and reports
 * whether it was started.
 */
package com.eldabex.weex.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldabex.weex.sdk.extend.setter.SyWxSetterBean;
import com.eldabex.weex.sdk.ui.SyWxIndexActivity;

/**
 * 按 SyWxSetterBean 打开 weex 页面，网页和原生类型交给 SyWxIndexActivity 路由
 */
public class SyWxNavSetterUtil {

    public static boolean syweexjump(Context context, SyWxSetterBean bean) {
        // A null context or bean, an empty url, or a type outside SY_WEEX_OPEN_NETWORK to
        // SY_WEEX_OPEN_NATIVE starts nothing and returns false.
        if (context == null || bean == null || TextUtils.isEmpty(bean.url)
                || bean.type < SyWxIndexActivity.SY_WEEX_OPEN_NETWORK || bean.type > SyWxIndexActivity.SY_WEEX_OPEN_NATIVE) {
            return false;
        }
        SyWxIndexActivity.start(context, bean.url, bean.type, bean.key, "", bean.openTranslucentBar, bean.openAddViewBar);
        return true;
    }
}
