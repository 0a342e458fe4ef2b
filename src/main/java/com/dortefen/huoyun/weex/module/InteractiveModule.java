/*
 * Opens a Weex page inside WeexDiaLogUtilActivity as a dialog, closes it later, and passes the
 * dialog's answer back to the page that opened it. showInteractiveWithParam parks the opener's
 * callback in the static HuoYunApplication.weexDiaLogJsCallBack, and dismissInteractiveWithParam
 * consumes it. Show must therefore come before dismiss, and a second show replaces a callback that
 * is still pending.
 */
package com.dortefen.huoyun.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.weex.WeexDiaLogUtilActivity;

import java.util.Map;

import com.dortefen.huoyun.utils.ActivityStack;

@SuppressWarnings("ALL")
public class InteractiveModule extends WXModule {

    @JSMethod(uiThread = false)
    public void showInteractiveWithParam(Map options, JSCallback jsCallback) {

        if (jsCallback != null) {
            // The callback is not invoked here. It waits until dismissInteractiveWithParam
            // delivers the result.
            HuoYunApplication.weexDiaLogJsCallBack = jsCallback;

            Object typeValue = options.get("type");
            String type = typeValue == null ? null : String.valueOf(typeValue);
            int diaLogType;
            // The dialog type defaults to 1. A number such as 2.7 becomes 2, a string like " 3 "
            // is trimmed to 3, and a missing or unparsable value such as "abc" falls back to 1.
            if (typeValue instanceof Number) {
                diaLogType = ((Number) typeValue).intValue();
            } else if (!TextUtils.isEmpty(type)) {
                try {
                    diaLogType = Integer.parseInt(type.trim());
                } catch (NumberFormatException e) {
                    diaLogType = 1;
                }
            } else {
                diaLogType = 1;
            }

            String path = (String) options.get("url");
            String data = (String) options.get("key");

            // Without a url nothing opens, yet the callback stays stored.
            if (!TextUtils.isEmpty(path)) {
                WeexDiaLogUtilActivity.start(mWXSDKInstance.getContext(), diaLogType, path, data);
            }

        }
    }

    @JSMethod(uiThread = true)
    public void dismissInteractiveWithParam(Map param, JSCallback jsCallback) {
        if (jsCallback != null) {
            if (HuoYunApplication.weexDiaLogJsCallBack != null && param != null) {
                SyWxResultData syWxResultData = new SyWxResultData();
                // The dismiss parameters are handed to the opener as success data. The stored
                // callback is then cleared, so it fires at most once.
                HuoYunApplication.weexDiaLogJsCallBack.invoke(syWxResultData.getMap(true, param));
                HuoYunApplication.weexDiaLogJsCallBack = null;
            }

            // 关闭提示框
            Activity topActivity = ActivityStack.getInstance().topActivity();
            if (topActivity instanceof WeexDiaLogUtilActivity) {
                topActivity.finish();
            }

            SyWxResultData syWxResultData = new SyWxResultData();
            jsCallback.invoke(syWxResultData.getMap(true, null));
        } else if (jsCallback != null) {
            SyWxResultData syWxResultData = new SyWxResultData();
            jsCallback.invoke(syWxResultData.getMap(false, null));
        }
    }

}
