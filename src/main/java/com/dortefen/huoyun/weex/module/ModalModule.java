/*
 * Implements modal UI for Weex pages: a loading indicator, an alert with one button, a confirm
 * with two, and a short toast. Dialogs are shown through the DialogUtils singleton and loading
 * through ToastUtils. For the alert and confirm dialogs, the JS callback is answered from the
 * button listeners rather than when the dialog opens. All methods run on the UI thread, as
 * uiThread = true declares.
 */
package com.dortefen.huoyun.weex.module;

import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.utils.ToastUtils;

public class ModalModule extends WXModule {

    @JSMethod(uiThread = true)
    public void loading(Map<String, Boolean> param, JSCallback jsCallback) {
        // The show flag turns the loading indicator on or off. In both cases the callback, when
        // given, reports success.
        boolean isLoading = param.get("show");
        if (isLoading) {
            ToastUtils.showLoading(mWXSDKInstance.getContext());
        } else {
            ToastUtils.dismissLoading();
        }

        SyWxResultData syWxResultData = new SyWxResultData();
        if (jsCallback != null) {
            jsCallback.invoke(syWxResultData.getMap(true, null));
        }
    }

    @JSMethod(uiThread = true)
    public void alert(Map<String, String> param, final JSCallback jsCallback) {
        String title = param.get("title");
        String message = param.get("message");
        String positiveText = param.get("okTitle");

        // With neither a title nor a message, or with no context, the method returns without
        // showing anything and without calling back.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            return;
        }

        if (mWXSDKInstance.getContext() == null){
            return;
        }
        // An empty title or message is shown as an empty string, and an empty okTitle falls back
        // to the built-in default label. Success is reported only after the button is pressed.
        DialogUtils.getInstance().showAlert(mWXSDKInstance.getContext(), TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(message) ? "" : message, TextUtils.isEmpty(positiveText) ? "确认" : positiveText, new DialogUtils.PositiveListener() {
            @Override
            public void onPositiveButtonClicked(String t) {

                SyWxResultData syWxResultData = new SyWxResultData();
                if (jsCallback != null) {
                    jsCallback.invoke(syWxResultData.getMap(true, null));
                }
            }
        });


    }


    @JSMethod(uiThread = true)
    public void confirm(Map<String, String> param, final JSCallback jsCallback) {

        String title = param.get("title");
        String message = param.get("message");
        String positiveText = param.get("okTitle");
        String negativeText = param.get("cancelTitle");

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            // The same checks as in alert apply: nothing is shown and no answer is sent. An empty
            // cancelTitle also falls back to a built-in default label.
            return;
        }

        if (mWXSDKInstance.getContext() == null){
            return;
        }


        final SyWxResultData syWxResultData = new SyWxResultData();
        DialogUtils.getInstance().showConfirm(mWXSDKInstance.getContext(), TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(message) ? "" : message, TextUtils.isEmpty(positiveText) ? "确认" : positiveText, new DialogUtils.PositiveListener() {
            @Override
            public void onPositiveButtonClicked(String t) {
                if (jsCallback != null) {
                    // Both buttons report success, and the data string ok or cancel tells the page
                    // which button was pressed.
                    jsCallback.invoke(syWxResultData.getMap(true, "ok"));

                    // The dialog is dismissed through DialogUtils after the page has been
                    // answered.
                    DialogUtils.getInstance().dismiss();
                }
            }
        }, TextUtils.isEmpty(negativeText) ? "取消" : negativeText, new DialogUtils.NegativeListener() {
            @Override
            public void onNegativeButtonClicked(String t) {
                if (jsCallback != null) {
                    jsCallback.invoke(syWxResultData.getMap(true, "cancel"));
                }
            }
        });
    }


    @JSMethod(uiThread = true)
    public void toast(Map<String, String> param) {

        // Toast takes no callback. An empty message or a missing context shows nothing.
        String message = param.get("message");

        if (!TextUtils.isEmpty(message)) {
            if (mWXSDKInstance.getContext() == null){
                return;
            }
            Toast toast = Toast.makeText(mWXSDKInstance.getContext(), message, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }

    }


}
