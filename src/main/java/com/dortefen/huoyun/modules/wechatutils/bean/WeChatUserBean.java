/*
 * Holds a WeChat user profile, with each field bound by fastjson's @JSONField to the JSON key of
 * the same name, so a user-info response deserializes straight into it. Only openid, nickname and
 * headimgurl have accessors; the other fields are read directly.
 */
package com.dortefen.huoyun.modules.wechatutils.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.eldabex.app.protocol.user.domain.bean.BaseBean;

import java.util.List;
import java.util.Map;

/**
 * Describe:    用户基本信息
 */
public class WeChatUserBean extends BaseBean {
    @JSONField(name = "openid")
    public String openid;

    @JSONField(name = "nickname")
    public String nickname;

    /**
     * Kept as the raw integer code from the response.
     */
    @JSONField(name = "sex")
    public int sex;

    @JSONField(name = "language")
    public String language;

    @JSONField(name = "city")
    public String city;

    @JSONField(name = "province")
    public String province;

    @JSONField(name = "country")
    public String country;

    @JSONField(name = "headimgurl")
    public String headimgurl;

    @JSONField(name = "unionid")
    public String unionid;

    /**
     * Deserialized as a list of string-to-string maps.
     */
    @JSONField(name = "privilege")
    public List<Map<String , String>> privilege;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
