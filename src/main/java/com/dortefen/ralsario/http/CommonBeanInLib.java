/*
 * Result bean filled by JsonResponseParser, or by PayRequest for local errors: it holds the code,
 * the message, the raw response text and, only for code 0, a tokener over the data field's text.
 */
package com.dortefen.ralsario.http;

import org.json.JSONTokener;

public class CommonBeanInLib extends ActionBeanInLib {

	private static final long serialVersionUID = 1L;
	private String sHttpResult;
	private int code;
	private String codeMsg;
	/**
	 * Set only when code is 0, so it stays null for error codes and locally built beans.
	 */
	private JSONTokener data;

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

	public void setCodeMsg(String codeMsg) {
		this.codeMsg = codeMsg;
	}

	public JSONTokener getData() {
		return data;
	}

	public void setData(JSONTokener data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CommonBean [sHttpResult=" + sHttpResult + ", code=" + code + ", codeMsg=" + codeMsg + ", data=" + data + "]";
	}

}
