/*
 * Result of a photo upload: a state string and a url, both set-only.
 */
package com.dortefen.financial.borrow.bean;

public class UploadPhotoResultBean {
    private String state;
    private String url;

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
