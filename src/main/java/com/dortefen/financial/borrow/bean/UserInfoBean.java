/*
 * User details held as strings: uid, name, mobile, idCard and source. Only source can be read back
 * through a getter; the other fields are set-only.
 */
package com.dortefen.financial.borrow.bean;

public class UserInfoBean {
    private String uid;
    private String name;
    private String mobile;
    private String idCard;
    private String source;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
