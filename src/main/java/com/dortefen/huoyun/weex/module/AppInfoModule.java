/*
 * Answers the Weex JS call getAppInfo by gathering the signed-in user's profile and tokens, the
 * stored coordinates and city choices, and a fixed version string into one map. That map goes to
 * the JS callback wrapped by SyWxResultData.getMap. When UserHelper has no user, the callback gets
 * a failure result with no data. Every value is read fresh from UserHelper and AppPrefs on each
 * call, and the module keeps no state of its own.
 */
package com.dortefen.huoyun.weex.module;

import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.bean.UserBean;
import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dortefen.huoyun.helper.UserHelper;

import java.util.HashMap;
import java.util.Map;

import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ToastUtils;

public class AppInfoModule extends WXModule {

    @JSMethod(uiThread = true)
    public void getAppInfo(JSCallback jsCallback) {

        SyWxResultData syWxResultData = new SyWxResultData();

        Map<String, Object> resultMap = new HashMap<>();

        UserBean userBean = UserHelper.newInstance().getUser();

        // A missing user bean gives a failure result with null data. The callback is optional in
        // both branches.
        if (userBean == null) {
            if (jsCallback != null) {
                jsCallback.invoke(syWxResultData.getMap(false, null));
            }
        } else {
            resultMap.put("host", AppUrlConstants.WEB_HOST + "api");
            resultMap.put("version", "5.8.0");
            resultMap.put("userId", userBean.getUid());
            // userName and userPhone both carry the mobile number, so a page reading either key
            // gets the same value.
            resultMap.put("userName", userBean.getMobile());
            resultMap.put("userToken", userBean.getToken());
            resultMap.put("uuid", ToastUtils.getUuid());

            String lat = AppPrefs.getInstance().getLat();
            String lng = AppPrefs.getInstance().getLng();
            resultMap.put("lat", lat);
            resultMap.put("lng", lng);

            resultMap.put("userPhone", userBean.getMobile());

            resultMap.put("cityId", AppPrefs.getInstance().getString(AppPrefs.CITY_ID_KEY));
            resultMap.put("cityName", AppPrefs.getInstance().getString(AppPrefs.CITY_NAME_KEY));

            resultMap.put("selectCityId", AppPrefs.getInstance().getSelectCityId());
            resultMap.put("selectCityName", AppPrefs.getInstance().getSelectCityName());

            // isLogin comes from a separate UserHelper call rather than from userBean being
            // non-null.
            resultMap.put("isLogin", UserHelper.newInstance().isLogin());

            resultMap.put("headUrlStr", userBean.getHeadImgUrl());
            resultMap.put("openid", userBean.getOpenId());
            resultMap.put("nickname", userBean.getNickname());
            resultMap.put("unionid", userBean.getUnionId());

            // currentCityID repeats the CITY_ID_KEY value that was already sent as cityId.
            resultMap.put("currentCityID", AppPrefs.getInstance().getString(AppPrefs.CITY_ID_KEY));

            resultMap.put("djEldabexUID", userBean.getDjfrtuid());
            resultMap.put("djEldabexExpiryDate", userBean.getDjfrtexp());
            resultMap.put("djPSToken", userBean.getDjpstoken());
            resultMap.put("djPSUID", userBean.getDjpsuid());
            resultMap.put("djPSTokenExp", userBean.getDjpstokenexp());

            if (jsCallback != null) {
                jsCallback.invoke(syWxResultData.getMap(true, resultMap));
            }
        }
    }

}
