package com.dortefen.huoyun.model;

import java.io.Serializable;

/**
 * What the login page shows when a page sends the user there: title, hint, the phone to fill in
 * and how the login was asked for.
 */
public class LoginPrompt implements Serializable {

    private String title;
    private String hint;
    private String phone;
    private String loginType;
    private String source;

    public LoginPrompt(String title, String hint) {
        this.title = title;
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
