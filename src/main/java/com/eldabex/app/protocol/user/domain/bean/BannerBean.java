/*
 * Holds the data for one banner: image URL, content URL, title, an active id, a jump URL, two
 * navigation types and a login flag. Every String field starts as "" and navigateType starts at
 * NavigateEnum.DEFAULT, so getters return non-null values until a setter stores null. The login
 * flag has a setter but no getter and is read only through checkLogin.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class BannerBean extends BaseBean {
	private String imgUrl = "";
	private String adContentUrl = "";
	private String adTitle = "";
	private String activeID = "";
	
	private String isLogin = "";
	/**
	 * navigateType and iNavigateType are separate fields with their own accessors, and no code
	 * here keeps them in step.
	 */
	private NavigateEnum navigateType = NavigateEnum.DEFAULT;
	
	private int iNavigateType = 0;
	
	private String sUrlJump = "";
	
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
	// "1" means the banner requires a logged-in user
	public boolean checkLogin(){
		// Putting the constant first means a null isLogin gives false instead of throwing; any
		// value other than "1", including "", also gives false.
		return "1".equals(isLogin);
	}
	public String getUrlJump() {
		return sUrlJump;
	}
	public void setUrlJump(String sUrlJump) {
		this.sUrlJump = sUrlJump;
	}
	public int getiNavigateType() {
		return iNavigateType;
	}
	public void setiNavigateType(int iNavigateType) {
		this.iNavigateType = iNavigateType;
	}
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

}
