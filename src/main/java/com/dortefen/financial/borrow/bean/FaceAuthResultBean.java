/*
 * Has setters only. Besides the state code, it carries token, sign, wosUrl and dataId, all as
 * strings that stay null until set.
 */
package com.dortefen.financial.borrow.bean;

/**
 * 回给页面的人脸结果：state "0" 成功，"1" 失败，"2" 拒绝授权
 */
public class FaceAuthResultBean {
    private String state;
    private String token;
    private String sign;
    private String wosUrl;
    private String dataId;

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setWosUrl(String wosUrl) {
        this.wosUrl = wosUrl;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
