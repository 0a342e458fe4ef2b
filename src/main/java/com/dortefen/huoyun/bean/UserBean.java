package com.dortefen.huoyun.bean;

/**
 * The logged-in user as stored in the user table (id, uid, mobile, token, mid, nickname, head image).
 * The fields are the protocol's UserBean, so pages reading that type get this user.
 */
public class UserBean extends com.eldabex.app.protocol.user.domain.bean.UserBean {

    public UserBean() {
    }

    public UserBean(Long id, String uid, String mobile, String token, String mid, String nickname, String headImgUrl) {
        super(id, uid, mobile, token, mid, nickname, headImgUrl, null, null, null, null, null, null, null);
    }
}
