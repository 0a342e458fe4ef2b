/*
 * Connects Weex script to ShareHelper to share content and to check the WeChat license, answering
 * each call through its JSCallback. share passes a raw data string and maps the listener's
 * outcomes onto a "result" string. shareWithParam checks four fields and returns a SyWxResultData
 * flag. All three methods run off the UI thread.
 */
package com.dortefen.huoyun.weex.module;

import android.text.TextUtils;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import com.ralsario.sharelib.ShareHelper;
import com.ralsario.sharelib.ShareListener;

public class ShareModule extends WXModule {

    @JSMethod(uiThread = false)
    public void share(String data, final JSCallback jsCallback) {
        // Without a callback the share is not started at all.
        if (jsCallback != null) {
            ShareHelper.share(mWXSDKInstance.getContext(), data, new ShareListener() {
                @Override
                public void onSuccess() {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "success");
                    jsCallback.invoke(result);
                }

                @Override
                public void onFailed(String errorMsg) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "failed");
                    jsCallback.invoke(result);
                }

                // Cancelling is reported the same way as a failure, so script only ever sees
                // "success" or "failed".
                @Override
                public void onCancel() {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "failed");
                    jsCallback.invoke(result);
                }
            });
        }
    }

    @JSMethod(uiThread = false)
    public void getWechatLiensceCallback(final JSCallback jsCallback) {

        // The license check runs even when no callback is given, and its boolean becomes the
        // result flag with no data.
        boolean isLicense = ShareHelper.getInstance().isWechatLicensed(mWXSDKInstance.getContext());
        if(jsCallback != null){
            jsCallback.invoke(new SyWxResultData().getMap(isLicense, null));
        }
    }


    @JSMethod(uiThread = false)
    public void shareWithParam(Map<String, String> params, final JSCallback jsCallback) {
        if (jsCallback != null) {
            String url = params.get("url");
            String title = params.get("title");
            String text = params.get("text");
            String imgUrl = params.get("imgUrl");
            SyWxResultData syWxResultData = new SyWxResultData();
            // All four fields must be non-empty. true is sent right after shareWebPage is called,
            // without waiting for the share's outcome, and false means nothing was shared.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(imgUrl)) {
                ShareHelper.getInstance().shareWebPage(mWXSDKInstance.getContext(), url, title, text, imgUrl, false);
                jsCallback.invoke(syWxResultData.getMap(true, null));
            } else {
                jsCallback.invoke(syWxResultData.getMap(false, null));
            }
        }
    }

}
