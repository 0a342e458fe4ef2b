/*
 * Serializable page settings for the title bar's look, the page address and its load options. It
 * has getters only, so nothing in this class changes its values once the object is built.
 */
package com.dortefen.financial.borrow.browser;

import java.io.Serializable;
import java.util.Map;

/**
 * 通过参数"web_custom_bean"传入的页面定制；0 或空值表示不覆盖
 */
public class CustomBean implements Serializable {
    private String titleName;
    private int loadType;
    private String url;
    private Map<String, String> header;
    private String userAgent;
    private int titleBackgroundColor;
    private int titleTextColor;
    private int titleBackRes;

    public String getTitleName() {
        return titleName;
    }

    public int getLoadType() {
        return loadType;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleBackRes() {
        return titleBackRes;
    }
}
