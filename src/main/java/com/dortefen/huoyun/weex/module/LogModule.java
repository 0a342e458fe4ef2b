/*
 * Forwards analytics events from Weex pages to AnalyticsTracker: clickEvent goes to trackClick,
 * nativeLoad to trackLoad, and eldaBexClick to trackEldabexClick. Each method rejects a null
 * parameter map or an empty name with a failure result. Otherwise it tracks the event and reports
 * success, and the callback is optional.
 */
package com.dortefen.huoyun.weex.module;

import android.text.TextUtils;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import com.dortefen.huoyun.utils.AnalyticsTracker;

public class LogModule extends WXModule {

    @JSMethod(uiThread = false)
    public void clickEvent(String name, Map<String, String> param, JSCallback jsCallback) {

        SyWxResultData syWxResultData = new SyWxResultData();
        Map<String, Object> jsonObject;

        // An empty map is accepted and only null is rejected, so an event with no attributes is
        // still tracked.
        if (param == null || TextUtils.isEmpty(name)) {
            jsonObject = syWxResultData.getMap(false, null);
        }else {
            AnalyticsTracker.getInstance().trackClick(name, param);
            jsonObject = syWxResultData.getMap(true, null);
        }

        // Tracking has already happened at this point, so a missing callback only skips the reply.
        if (jsCallback != null){
            jsCallback.invoke(jsonObject);
        }

    }

    @JSMethod(uiThread = false)
    public void nativeLoad(String name, Map<String, String> param, JSCallback jsCallback) {
        SyWxResultData syWxResultData = new SyWxResultData();
        Map<String, Object> jsonObject;

        if (param == null || TextUtils.isEmpty(name)) {
            jsonObject = syWxResultData.getMap(false, null);
        }else {
            AnalyticsTracker.getInstance().trackLoad(name, param);
            jsonObject = syWxResultData.getMap(true, null);
        }

        if (jsCallback != null){
            jsCallback.invoke(jsonObject);
        }

    }

    @JSMethod(uiThread = false)
    public void eldaBexClick(String name, Map<String, String> param, JSCallback jsCallback) {

        SyWxResultData syWxResultData = new SyWxResultData();
        Map<String, Object> jsonObject;

        if (param == null || TextUtils.isEmpty(name)) {
            jsonObject = syWxResultData.getMap(false, null);
        }else {
            // Unlike the other two methods, this one passes an extra true argument to the tracker.
            AnalyticsTracker.getInstance().trackEldabexClick(name, param,true);
            jsonObject = syWxResultData.getMap(true, null);
        }

        if (jsCallback != null){
            jsCallback.invoke(jsonObject);
        }

    }


}
