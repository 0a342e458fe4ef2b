/*
 * Carries the title, activity id, image, link, scheme link, login flag and target of one banner as
 * a value that has no setters; InprogressOrder builds it from a BannerBean, or with the no-arg
 * constructor when there is no banner.
 */
package com.dortefen.huoyun.model;

import com.dortefen.huoyun.bean.BannerBean;

import java.io.Serializable;

/**
 * The advert (banner) shown on an order page.
 */
public class Advert implements Serializable {

    private String title = "";
    private String activityId = "";
    private String imageUrl = "";
    private String linkUrl = "";
    private String schemeUrl = "";
    private boolean loginRequired;
    /**
     * These defaults make a no-arg advert all empty strings with the DEFAULT target, while the
     * full constructor stores its string arguments as given, null included.
     */
    private AdvertTarget target = AdvertTarget.DEFAULT;

    public Advert() {
    }

    public Advert(String title, String activityId, String imageUrl, String linkUrl, String schemeUrl,
                  boolean loginRequired, AdvertTarget target) {
        this.title = title;
        this.activityId = activityId;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.schemeUrl = schemeUrl;
        this.loginRequired = loginRequired;
        // A null target is replaced here, so getTarget never returns null.
        this.target = target == null ? AdvertTarget.DEFAULT : target;
    }

    public String getTitle() {
        return title;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public AdvertTarget getTarget() {
        return target;
    }
}
