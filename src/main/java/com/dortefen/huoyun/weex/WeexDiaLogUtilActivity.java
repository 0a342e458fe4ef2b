/*
 * Starts this Weex host activity for a page url and closes it when the page fails to render.
 */
package com.dortefen.huoyun.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.weex.sdk.SyWxBaseActivity;
import com.taobao.weex.WXSDKInstance;

import unnamed.WeexDebugUtil;

public class WeexDiaLogUtilActivity extends SyWxBaseActivity {

    public static void start(Context context, int type, String url, String params) {
        if (!TextUtils.isEmpty(url)) {

            // In debug builds, types 0 to 2 are rewritten: a url starting with localhost becomes
            // type 2 and any other url type 1. Types above 2 are kept, and an empty url launches
            // nothing.
            if (WeexDebugUtil.isDebug() && type <= 2) {
                if (url.startsWith("localhost")) {
                    type = 2;
                } else {
                    type = 1;
                }
            }


            Intent intent = new Intent();
            intent.setClass(context, WeexDiaLogUtilActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            intent.putExtra("key", params);
            intent.putExtra("host", AppUrlConstants.WEEX_HOST);
            // NEW_TASK lets start be called with a non-activity context such as the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public View setErrorLayoutView(WXSDKInstance instance, String errCode, String msg) {
        // The activity finishes on any render error, yet the base class's error view is still
        // returned.
        finish();
        return super.setErrorLayoutView(instance, errCode, msg);
    }
}
