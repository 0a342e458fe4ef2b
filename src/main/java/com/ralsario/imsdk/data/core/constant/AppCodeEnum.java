/*
 * Fixed set of client apps, each paired with an int app code and a description. getAppByCode maps
 * a numeric code back to its constant by a linear scan over values().
 */
package com.ralsario.imsdk.data.core.constant;

public enum AppCodeEnum {

	/*
	 * 到家主App
	 */
	MAIN_APP(101,"到家主App"),
	/*
	 * 家政商家端（小时工）
	 */
	JZ_SJD(201,"家政商家端（小时工）"),
	/*
	 * 保姆商家端
	 */
	JZ_BMD(202,"保姆商家端"),
	/**
	 * 丽人商家端
	 */
	LR_SJD(301,"丽人商家端"),
	/**
	 * 速运用户端
	 */
	SY_YHD(401,"速运用户端"),
	/**
	 * 速运司机端
	 */
	SY_SJD(402,"速运司机端"),
	/**
	 * 速运地推端
	 */
	SU_DT(403,"速运地推端"),
	/**
	 * C2C商家端
	 */
	C2C_SJD(501,"c2c商家端");

	private AppCodeEnum(int appcode, String description) {
		this.appcode = appcode;
		this.description = description;
	}
	
	private int appcode;
	
	private String description;

	public int getAppcode() {
		return appcode;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Changes the shared enum constant for every user of it, and getAppByCode then matches the new
	 * code instead of the old one.
	 */
	public void setAppcode(int appcode) {
		this.appcode = appcode;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Returns the first constant whose code equals appCode, or null when none matches, for example
	 * 999, so callers must check for null.
	 */
	public static AppCodeEnum getAppByCode(int appCode){
		for (AppCodeEnum ace : AppCodeEnum.values()) {
			if (appCode == ace.getAppcode()) {
				return ace;
			}
		}
		return null;
	}
	
}
