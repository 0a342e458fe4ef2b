/*
 * Declares two WeChat OAuth endpoints as Retrofit form-encoded POSTs, each sending every map entry
 * as a form field. The @Host-annotated url is their base address.
 */
package com.dortefen.huoyun.modules.wechatutils.model;

import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.lib.retrofit.Host;
import com.dortefen.huoyun.modules.wechatutils.bean.WeChatUserBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface WeChatService {

    @Host
    String url = "https://api.weixin.qq.com/";

    @FormUrlEncoded
    @POST("sns/oauth2/access_token")
    Observable<String> handleWxAuthrizeResult(
            @FieldMap() FieldHashMap<String, String> param);

    @FormUrlEncoded
    @POST("sns/userinfo")
    Observable<WeChatUserBean> getWeChatUserInfo(
            @FieldMap() FieldHashMap<String, String> param);
}
