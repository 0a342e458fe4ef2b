/*
 * Holds one HTTP response: the raw result text, a code, a message, the data as a JSONTokener and
 * as a string, and the request url. isNull returns false here, and newNullCommonBean builds its
 * instance through NullCommonBean.newInstance.
 */
package com.eldabex.app.protocol.user.domain.bean;

import org.json.JSONTokener;

public class CommonBean extends ActionBean {
	private static final long serialVersionUID = 1L;
	private String sHttpResult = "";
	private int code;
	private String codeMsg = "";
	/**
	 * Starts as a tokener over "", so getData returns non-null until a setter stores null.
	 */
	private JSONTokener data = new JSONTokener("");
	protected String url = "";
	private String sData = "";
		
	public String getsHttpResult() {
		return sHttpResult;
	}
	public void setsHttpResult(String sHttpResult) {
		this.sHttpResult = sHttpResult;
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getCodeMsg() {
		return codeMsg;
	}
	public void setCodeMsg(String msg) {
		this.codeMsg = msg;
	}
	public JSONTokener getData() {
		return data;
	}
	public void setData(JSONTokener data) {
		this.data = data;
	}
	public String getDataString(){
		return sData;
	}
	public void setDataString(String sData){
		this.sData =sData;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean urlEquals(String url) {
		// Null-safe: two null urls match, and a null url never matches a non-null one.
		return this.url == null ? url == null : this.url.equals(url);
	}
	
	public static  CommonBean newNullCommonBean(String url) {
		return NullCommonBean.newInstance(url);
	}
	
	public boolean isNull() {
		return false;
	}
	@Override
	public String toString() {
		// Leaves out url and sData, so two beans that differ only in those print the same.
		return "CommonBean [sHttpResult=" + sHttpResult + ", code=" + code + ", codeMsg=" + codeMsg + ", data="
				+ data + "]";
	}
	
	
}
