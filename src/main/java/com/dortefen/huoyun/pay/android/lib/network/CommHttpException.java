/*
 * Checked exception for network request failures that carries a message and, when built with the
 * two-argument constructor, an extra string that getExtra returns; otherwise the extra stays null.
 */
package com.dortefen.huoyun.pay.android.lib.network;

public class CommHttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private String mExtra;

	public CommHttpException(String message) {
		super(message);
	}

	public CommHttpException(String message, String extra) {
		super(message);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}

	@SuppressWarnings("unused")
	public CommHttpException sendLogToService(final String url, final String postBody) {
		// No log is sent; returns this for chaining
		return this;
	}
}
