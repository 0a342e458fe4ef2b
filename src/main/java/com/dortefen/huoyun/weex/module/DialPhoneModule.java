/*
 * Places a phone call for a Weex page. The number is turned into a tel: URI, the CALL_PHONE
 * permission is requested through PermissionUtils, and the ACTION_CALL intent is started only from
 * the granted branch. The JS callback receives true after the call is started, and false for an
 * empty number or either kind of denial.
 */
package com.dortefen.huoyun.weex.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.PermissionUtils;

public class DialPhoneModule extends WXModule {

    @JSMethod(uiThread = true)
    public void dialPhone(String phoneNumber, JSCallback jsCallback) {

        final SyWxResultData syWxResultData = new SyWxResultData();

        if (TextUtils.isEmpty(phoneNumber)) {
            jsCallback.invoke(syWxResultData.getMap(false, null));
            return;
        }

        final String finalPhoneNumber;
        // A value containing "tel" anywhere is used as given. Otherwise the scheme is added in
        // front, so 12345 becomes tel:12345 before Uri.parse.
        if (phoneNumber.contains("tel")) {
            finalPhoneNumber = phoneNumber;
        } else {
            finalPhoneNumber = "tel:" + phoneNumber;
        }
        // The instance context is cast to Activity, so this module requires the page to be hosted
        // in an Activity.
        PermissionUtils.requestPermissions((Activity) mWXSDKInstance.getContext(),
                new PermissionUtils.PermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void granted(String permission) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(finalPhoneNumber));
                        mWXSDKInstance.getContext().startActivity(intent);
                        jsCallback.invoke(syWxResultData.getMap(true, null));
                    }

                    @Override
                    public void deniedCanAsk(String permission) {
                        jsCallback.invoke(syWxResultData.getMap(false, null));
                    }

                    @Override
                    public void deniedNoAsk(String permission) {
                        jsCallback.invoke(syWxResultData.getMap(false, null));
                    }
                }, new String[]{"android.permission.CALL_PHONE"});
    }


}
