/*
 * Holds one banner advertisement read from a JSONObject: image path, target link, title, activity
 * id, login flag, navigation kind and jump URL. The constructor reads everything once, with
 * NavigateEnum.getInstance turning the numeric type into a navigation kind. checkLogin interprets
 * the stored islogin string.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.utils.JsonHelper;

import org.json.JSONObject;

public class BannerBean extends BaseBean {
	private String imgUrl;
	private String adContentUrl;
	private String adTitle;
	private String activeID;
	private NavigateEnum navigateType = NavigateEnum.DEFAULT;
	private String sUrlJump = "";
	private String isLogin;

	/**
	 * json must not be null, because type is read straight from the JSONObject. A missing type
	 * gives 0 from optInt, where ActivityPagerBean defaults to 1, and a missing islogin gives "0".
	 */
	public BannerBean(JSONObject json) {
		super();
		this.imgUrl = JsonHelper.optString(json, "ad_pic_path", "");
		this.adContentUrl = JsonHelper.optString(json, "ad_pic_url", "");
		this.adTitle = JsonHelper.optString(json, "ad_title", "");
		this.isLogin = JsonHelper.optString(json, "islogin", "0");
		int type = json.optInt("type");
		navigateType = NavigateEnum.getInstance(type);
		activeID = JsonHelper.optString(json, "activityid", "");
		sUrlJump = JsonHelper.optString(json, "urljump", "");
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAdContentUrl() {
		return adContentUrl;
	}

	public void setAdContentUrl(String adContentUrl) {
		this.adContentUrl = adContentUrl;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public NavigateEnum getNavigateType() {
		return navigateType;
	}

	public void setNavigateType(NavigateEnum navigateType) {
		this.navigateType = navigateType;
	}

	public String getActiveID() {
		return activeID;
	}

	public void setActiveID(String activeID) {
		this.activeID = activeID;
	}

    /**
     * True only for the exact string "1".
     */
    public boolean checkLogin(){
        return "1".equals(isLogin);
    }

	public String getUrlJump() {
		return sUrlJump;
	}

	public void setUrlJump(String sUrlJump) {
		this.sUrlJump = sUrlJump;
	}

	
}
