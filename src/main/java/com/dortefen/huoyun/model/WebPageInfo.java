package com.dortefen.huoyun.model;

import java.io.Serializable;

/**
 * Title and address of a page to open (handed on under "webkey"), with the phone and source of a
 * login prompt.
 */
public class WebPageInfo implements Serializable {

    private String title;
    private String url;
    private String phone;
    private String source;

    public WebPageInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
