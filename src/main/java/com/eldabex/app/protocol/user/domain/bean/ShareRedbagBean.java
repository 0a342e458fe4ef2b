package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

/**
 * One red envelope an order offers for sharing; pic "R" marks the invite-friends envelope.
 */
public class ShareRedbagBean implements Serializable {
    private String pic;
    private String title;
    private String content;
    private String url;
    private String imgUrl;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
