/*
 * Turns a navigation request, given as JSON or as an already parsed SyWxSetterBean, into an
 * SYRouter link and reports whether its type is one it handles. Types 1 and 2 open the Weex router
 * page from a remote URL or from an unpacked zip on the sd card. Types 3 and 4 pass the URL
 * straight to the router.
 */
package com.dortefen.huoyun.weex.setter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
import com.eldabex.weex.sdk.extend.setter.SyWxSetterBean;

import com.dortefen.huoyun.utils.ActivityStack;
import com.eldabex.lib.router.SYRouter;
import unnamed.WeexDebugUtil;

public class UserWeexNavSetterUtil {
    /**
     * 解析json串
     */
    public static boolean syweexjump(Context context, String custom) {
        if (context == null || TextUtils.isEmpty(custom)) {
            return false;
        }

        SyWxSetterBean wxSetterBean = JSONObject.parseObject(custom, SyWxSetterBean.class);

        return syweexjump(context, wxSetterBean);
    }

    /**
     * 解析javabean
     */
    public static boolean syweexjump(Context context, SyWxSetterBean syWxSetterBean) {
        boolean isWeexJump = true;
        if (syWxSetterBean == null || TextUtils.isEmpty(syWxSetterBean.url)) {
            return false;
        }

        // The top activity is finished before the type is checked, so it closes even when an
        // unknown type later returns false.
        boolean closePage = syWxSetterBean.closePage == 1;
        if (closePage) {
            ActivityStack.getInstance().topActivity().finish();
        }
        int type = syWxSetterBean.type;

        // In debug mode, weex pages load from the sd card for a localhost host, otherwise from the server
        if (WeexDebugUtil.isDebugMode() && type <= 2) {
            if (AppUrlConstants.WEEX_HOST.startsWith("localhost")) {
                type = 2;
            } else {
                type = 1;
            }
        }
        switch (type) {
            case 1:
                // Only the URL is encoded; key and host are appended as they are.
                SYRouter.getInstance().autoLink("sydriver://router/weex/open?url=" + Uri.encode(syWxSetterBean.url) + "&type=1&key="
                        + syWxSetterBean.key + "&host=" + AppUrlConstants.WEEX_HOST);
                break;
            case 2:
                // With an empty key nothing is opened, yet the method still returns true.
                if (!TextUtils.isEmpty(syWxSetterBean.key)) {
                    String path = SyWeexSDKEngine.getZipRouterPathSdCardFile(syWxSetterBean.key);
                    if (!TextUtils.isEmpty(path)) {
                        SYRouter.getInstance().autoLink("sydriver://router/weex/open?url=" + path + "&type=2&key="
                                + syWxSetterBean.key + "&host=" + AppUrlConstants.WEEX_HOST);
                    } else {
                        // When no unpacked path exists for the key, the remote type 1 link is used
                        // instead.
                        SYRouter.getInstance().autoLink("sydriver://router/weex/open?url=" + Uri.encode(syWxSetterBean.url) + "&type=1&key="
                                + syWxSetterBean.key + "&host=" + AppUrlConstants.WEEX_HOST);
                    }
                }


                break;
            case 3:
            case 4:
                SYRouter.getInstance().autoLink(syWxSetterBean.url);
                break;
            default:
                isWeexJump = false;
                break;

        }
        return isWeexJump;
    }
}
