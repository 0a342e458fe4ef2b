/*
 * Checked exception for HTTP failures that can carry an optional extra string alongside the
 * message, readable through getExtra.
 */
package com.dortefen.android.lib.network;

/**
 * Http网络异常类
 * 
 */
public class CommHttpException extends Exception {
	/**
	 * Set only by the two-argument constructor and otherwise left null.
	 */
	private String mExtra;

	private static final long serialVersionUID = 1L;

	 public CommHttpException(String detailMessage) {
		super(detailMessage);
	}

	public CommHttpException(String detailMessage, String extra) {
		super(detailMessage);
		this.mExtra = extra;
	}

	/**
	 * 获取附加信息
	 * 
	 * @return String 构造时传入的附加信息，未传入时为null
	 */
	public String getExtra() {
		return this.mExtra;
	}

	/**
	 * 不做任何处理，直接返回当前异常
	 * 
	 * @return CommHttpException 当前异常
	 */
	public CommHttpException sendLogToService(String url, String errlog) {
		return this;
	}
}
