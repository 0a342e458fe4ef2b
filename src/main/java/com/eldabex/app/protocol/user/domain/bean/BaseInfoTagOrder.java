package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

/**
 * One action the cancelled-order page offers (call service, order detail, cancel rules): its id,
 * name and icon.
 */
public class BaseInfoTagOrder implements Serializable {
    private int tagId;
    private String tagName;
    private String tagIcon;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }
}
