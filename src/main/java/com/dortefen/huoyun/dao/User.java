/*
 * Gives a login-user object that holds its own copy of a UserBean's seven values. The getters and
 * setters here only forward to the inherited uid and mobile accessors, so both names always read
 * the same stored value.
 */
package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.UserBean;

/**
 * 登录用户（同 UserBean：userId 即 uid，phone 即 mobile）
 */
public class User extends UserBean {

    public User(UserBean user) {
        super(user.getId(), user.getUid(), user.getMobile(), user.getToken(), user.getMid(), user.getNickname(), user.getHeadImgUrl());
    }

    public String getUserId() {
        return getUid();
    }

    public void setUserId(String userId) {
        setUid(userId);
    }

    public String getPhone() {
        return getMobile();
    }

    public void setPhone(String phone) {
        setMobile(phone);
    }
}
