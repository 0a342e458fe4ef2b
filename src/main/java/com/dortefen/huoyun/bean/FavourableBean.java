/*
 * Models a promotional activity read from JSON, with a title, picture URL, target URL, id, read
 * flag, login flag and navigation target. The constructor turns the numeric "type" into a
 * NavigateEnum through getInstance, so codes it doesn't list fall back to DEFAULT, the web page
 * entry. checkLogin reads the separate "islogin" string and ignores navigateType.needLogin.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.JsonHelper;

import org.json.JSONObject;

public class FavourableBean extends BaseBean {

    /**
     * A single drawable resource id shared by all instances.
     */
    public static int ErrorImage = R.drawable.normal_active;
    private String title;  //活动名字
    private String imageUrl;  //活动图片链接
    private String url;  // 活动跳转url
    private String activeID;  //活动ID
    private boolean isRead;  //是否已读
    private NavigateEnum navigateType = NavigateEnum.DEFAULT;
    private String isLogin;  //是否需要登陆
    private String sUrlJump = "";

    /**
     * obj must not be null, because the "urljump" read calls obj.optString directly and would
     * throw NullPointerException.
     */
    public FavourableBean(JSONObject obj) {
        this.imageUrl = JsonHelper.optString(obj, "android_pic", "");
        this.url = JsonHelper.optString(obj, "url", "");
        this.title = JsonHelper.optString(obj, "title", "");
        this.isRead = JsonHelper.optBoolean(obj, "isRead", Boolean.valueOf(false));
        this.activeID = JsonHelper.optString(obj, "activityid", "");

        // If the fallback 1 is used, getInstance(1) gives INVITE, not DEFAULT.
        int type = JsonHelper.optInt(obj, "type", 1);
        isLogin = JsonHelper.optString(obj, "islogin", "0");

        // org.json's optString yields "" when the key is missing.
        this.sUrlJump = obj.optString("urljump");
        navigateType = NavigateEnum.getInstance(type);
    }

    /**
     * Only the exact string "1" counts, so values such as "true" or "01" mean no login is
     * required.
     */
    public boolean checkLogin() {
        return "1".equals(this.isLogin);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActiveID() {
        return activeID;
    }

    public void setActiveID(String activeID) {
        this.activeID = activeID;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NavigateEnum getNavigateType() {
        return navigateType;
    }

    public void setNavigateType(NavigateEnum navigateType) {
        this.navigateType = navigateType;
    }

    public String getUrlJump() {
        return sUrlJump;
    }

    public void setUrlJump(String sUrlJump) {
        this.sUrlJump = sUrlJump;
    }

}
