/*
 * Serializable carrier for a web page's setup. WebActivity.createIntent fills title, URL and
 * activity ID and puts the bean under WEB_SERIALIZABLE_KEY, and HuoyunWebActivity reads it back
 * from there. Every field is a plain getter and setter with no checks, so null or empty values
 * pass through unchanged.
 */
package com.dortefen.huoyun.web;

import com.dortefen.huoyun.bean.BaseBean;

import java.util.HashMap;

public class WebBundleBean extends BaseBean{

    /**
     * WebActivity.createIntent uses the same "webkey" string for EldaBexWebBundleBean, so the bean
     * type under this key depends on which activity the intent opens.
     */
    public static final String WEB_SERIALIZABLE_KEY = "webkey";

    /**
     * A fixed value keeps serialized beans readable as long as field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    /**
     * Starts as "" rather than null, though the two-argument constructor and the setter can still
     * store null.
     */
    private String web_url = "";
    private Boolean showMainTitle = false;

    /**
     * The whole bean is serialized when sent in an Intent, so every value in this map must be
     * Serializable or writing fails with NotSerializableException.
     */
    private HashMap<String, Object> nativeDataIntent;

    private String key;

    private String style;

    //是否为转发web页面
    private boolean dumpThirdWeb = false;
    //是否为HTML页面
    private boolean dumpHTMLWeb = false;

    //转发web页面地址
    private String dumpThirdUrl = "";

    /**
     * Defaults to ""; it is read and written through getActivityID and setActivityID, which
     * createIntent fills from its activityId argument.
     */
    private String sActivityID = "";

    private String phone;

    private String loginfrom;

    private String subTitle;

    private boolean showSubTitle;

    //标题是否按内容自适应宽高
    private boolean titleWrapContent;

    public WebBundleBean() {
    }

    /**
     * Sets only title and URL; every other field keeps its default.
     */
    public WebBundleBean(String title, String web_url) {
        this.title = title;
        this.web_url = web_url;
    }

    /**
     * Returns the same title field as getTitle.
     */
    public String getMainTitle() {
        return title;
    }

    public String getLoginfrom() {
        return loginfrom;
    }

    public void setLoginfrom(String loginfrom) {
        this.loginfrom = loginfrom;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isShowSubTitle() {
        return showSubTitle;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.showSubTitle = showSubTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleWrapContent() {
        return titleWrapContent;
    }

    public void setTitleWrapContent(boolean titleWrapContent) {
        this.titleWrapContent = titleWrapContent;
    }

    public HashMap<String, Object> getNativeDataIntent() {
        return nativeDataIntent;
    }

    public void setNativeDataIntent(HashMap<String, Object> nativeDataIntent) {
        this.nativeDataIntent = nativeDataIntent;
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

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isDumpHTMLWeb() {
        return dumpHTMLWeb;
    }

    public void setDumpHTMLWeb(boolean dumpHTMLWeb) {
        this.dumpHTMLWeb = dumpHTMLWeb;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDumpThirdUrl() {
        return dumpThirdUrl;
    }

    public void setDumpThirdUrl(String dumpThirdUrl) {
        this.dumpThirdUrl = dumpThirdUrl;
    }

    public boolean isDumpThirdWeb() {
        return dumpThirdWeb;
    }

    public void setDumpThirdWeb(boolean dumpThirdWeb) {
        this.dumpThirdWeb = dumpThirdWeb;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getActivityID() {
        return sActivityID;
    }

    public void setActivityID(String strActivityID) {
        this.sActivityID = strActivityID;
    }
}
