package com.dortefen.huoyun.bean;

import java.io.Serializable;

/**
 * The logged-in user as stored in the user table.
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String uid;
    private String mobile;
    private String token;
    private String mid;
    private String nickname;
    private String headImgUrl;

    public UserBean() {
    }

    public UserBean(Long id, String uid, String mobile, String token, String mid, String nickname, String headImgUrl) {
        this.id = id;
        this.uid = uid;
        this.mobile = mobile;
        this.token = token;
        this.mid = mid;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
