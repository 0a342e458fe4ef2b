/*
 * Holds one driver status entry for an order, a timestamp text and a state text, built from two
 * strings or from a JSON object with keys "time" and "stateinfo".
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.utils.JsonHelper;

import org.json.JSONObject;

/**
 * 订单司机状态数据类型
 * 
 */
public class DriverStateBean extends BaseBean{
	private static final long serialVersionUID = -5936397935698057548L;
	/**
	 * 状态更新时间戳
	 */
	private String timepoint;
	/**
	 * 司机状态信息
	 */
	private String state;

	public DriverStateBean() {
		super();
	}

	public DriverStateBean(String timepoint, String state) {
		super();
		this.timepoint = timepoint;
		this.state = state;

		// Null arguments become empty strings, so this constructor never leaves a null field,
		// while the no-arg constructor and the setters make no such replacement.
		if (this.timepoint == null) {
			this.timepoint = "";
		}
		if (this.state == null) {
			this.state = "";
		}
	}

	public DriverStateBean(JSONObject jsonObject) {
		super();
		// A null object leaves both fields null.
		if (jsonObject != null) {
			this.timepoint = JsonHelper.optString(jsonObject, "time", "");
			this.state = JsonHelper.optString(jsonObject, "stateinfo", "");
		}
	}

	public String getTimepoint() {
		return timepoint;
	}

	public String getState() {
		return state;
	}

	public void setTimepoint(String timepoint) {
		this.timepoint = timepoint;
	}

	public void setState(String state) {
		this.state = state;
	}

}
