package com.dortefen.huoyun.model;

import java.io.Serializable;

/**
 * A promotion page shown in the activity pager.
 */
public class ActivityInfo implements Serializable {

    private String imageUrl;

    public ActivityInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
