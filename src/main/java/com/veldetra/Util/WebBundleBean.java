/*
 * Holds a title, a URL and other settings as one Serializable object. It has three constructors: a
 * copy constructor, and two that set the title and URL, one of them also setting savedPara. style,
 * type and nativeDataIntent have getters but no setters, so only the copy constructor assigns
 * them.
 */
package com.veldetra.Util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 传给web页面的参数
 */
public class WebBundleBean implements Serializable {

    /**
     * Serialization version id, checked when a stored instance is read back.
     */
    private static final long serialVersionUID = 1L;
    private String activity_title;
    /**
     * The empty default holds only until a constructor runs; the title and URL constructors
     * overwrite it with url, so a null url leaves it null.
     */
    private String web_url = "";
    private String key;
    private String style;
    private int type;
    private boolean cdPushed;
    private String savedPara;
    /**
     * Values are typed as Object, so each value stored in the map must itself be Serializable for
     * the bean to serialize.
     */
    private HashMap<String, Object> nativeDataIntent;

    /**
     * Shallow copy: nativeDataIntent is the same map object as in other, so a change to that map
     * shows in both beans.
     */
    public WebBundleBean(WebBundleBean other) {
        activity_title = other.activity_title;
        web_url = other.web_url;
        key = other.key;
        style = other.style;
        type = other.type;
        cdPushed = other.cdPushed;
        savedPara = other.savedPara;
        nativeDataIntent = other.nativeDataIntent;
    }

    public WebBundleBean(String title, String url) {
        activity_title = title;
        web_url = url;
    }

    public WebBundleBean(String title, String url, String savedPara) {
        this(title, url);
        this.savedPara = savedPara;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public boolean isCdPushed() {
        return cdPushed;
    }

    public void setCdPushed(boolean cdPushed) {
        this.cdPushed = cdPushed;
    }

    public String getSavedPara() {
        return savedPara;
    }

    public HashMap<String, Object> getNativeDataIntent() {
        return nativeDataIntent;
    }
}
