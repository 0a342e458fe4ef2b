/*
 * Describes one activity page entry read from a JSONObject: picture path, link, title, activity
 * id, a login flag, a navigation kind and a jump URL. The constructor reads everything once and
 * converts the numeric type through NavigateEnum.getInstance. checkLogin interprets the stored
 * islogin string.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.JsonHelper;

import org.json.JSONObject;

public class ActivityPagerBean extends BaseBean {
	/**
	 * Shared fallback drawable for every instance; setErrorImage changes it for all beans at once,
	 * not per entry.
	 */
	public static int ErrorImage = R.drawable.normal_active;
	private String title;
	private String url;
	private String imageUrl;


	private String activeID;
	private String isLogin;
	private NavigateEnum navigateType = NavigateEnum.DEFAULT;
	private String sUrlJump = "";

	/**
	 * json must not be null, because urljump is read straight from the JSONObject. A missing type
	 * defaults to 1, and a missing islogin defaults to "0", so such entries report that no login
	 * is needed.
	 */
	public ActivityPagerBean(JSONObject json) {
		super();
		this.imageUrl = JsonHelper.optString(json, "pic_path", "");
		this.url = JsonHelper.optString(json, "url", "");
		this.title = JsonHelper.optString(json, "title", "");
		this.activeID = JsonHelper.optString(json, "activityid", "");
		int navigate = JsonHelper.optInt(json, "type", 1);
		this.isLogin = JsonHelper.optString(json, "islogin", "0");
		navigateType = NavigateEnum.getInstance(navigate);
		this.sUrlJump = json.optString("urljump");
	}

	/**
	 * True only when islogin is exactly the string "1"; values such as "true" or "2" count as not
	 * requiring login.
	 */
	public boolean checkLogin(){
		return "1".equals(isLogin);
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getActiveID() {
		return activeID;
	}

	public static int getErrorImage() {
		return ErrorImage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setActiveID(String activeID) {
		this.activeID = activeID;
	}

	public static void setErrorImage(int errorImage) {
		ErrorImage = errorImage;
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
