package com.dortefen.huoyun.modules.wechatutils.model;

import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.lib.retrofit.Host;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import unnamed.byw;

public interface WeChatService {

    @Host
    String url = "https://api.weixin.qq.com/";

    @FormUrlEncoded
    @POST("sns/oauth2/access_token")
    byw<String> handleWxAuthrizeResult(
            @FieldMap() FieldHashMap<String, String> param);

    @FormUrlEncoded
    @POST("sns/userinfo")
    byw<WeChatUserBean> getWeChatUserInfo(
            @FieldMap() FieldHashMap<String, String> param);
}
