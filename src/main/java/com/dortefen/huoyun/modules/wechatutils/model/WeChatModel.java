/*
 * Builds form parameters for two WeChat OAuth calls and returns Retrofit observables from
 * WeChatService that run on the IO scheduler and deliver on the Android main thread. Per the
 * standard WeChat OAuth flow, the code-exchange call comes first and returns raw JSON, from which
 * the caller takes the access token and openid that getWxUserInfo needs. No request is sent until
 * the caller subscribes.
 */
package com.dortefen.huoyun.modules.wechatutils.model;

import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe:    微信授权用到的网络请求Modle
 */
public class WeChatModel {

    /**
     * 发送请求获得授权
     */
    public Observable<String> handleWxAuthrizeResult(String authrizeCode) {
        final FieldHashMap<String, String> map = new FieldHashMap<>();

        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        map.put("code", authrizeCode);
        // The authorization_code grant type asks the endpoint to exchange the one-time code for
        // tokens.
        map.put("grant_type", "authorization_code");

        Observable<String> callObservable = ApiRetrofit.getInstance().create(WeChatService.class).
                handleWxAuthrizeResult(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return callObservable;
    }

    /**
     * 获取微信用户信息
     *
     * @return 用户信息实体
     */
    public Observable<WeChatUserBean> getWxUserInfo(String access_token, String openid) {
        final FieldHashMap<String, String> map = new FieldHashMap<>();

        // Both values come from the earlier authorization response.
        map.put("access_token", access_token);
        map.put("openid", openid);

        Observable<WeChatUserBean> callObservable = ApiRetrofit.getInstance().create(WeChatService.class).
                getWeChatUserInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return callObservable;
    }

    public void cancleTasks() {
    }
}
