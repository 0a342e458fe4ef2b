package com.eldabex.weex.sdk.extend.setter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eldabex.weex.sdk.utils.SyWxNavSetterUtil;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * 默认的 navigator.push 处理：参数为 SyWxSetterBean 的 json
 */
public class SyWxNavBarSetter implements IActivityNavBarSetter {

    private final Application application;

    public SyWxNavBarSetter(Application application) {
        this.application = application;
    }

    @Override
    public boolean push(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        try {
            return SyWxNavSetterUtil.syweexjump(application, JSON.parseObject(param, SyWxSetterBean.class));
        } catch (Exception e) {
            return false;
        }
    }
}
