/*
 * Exception for parse failures that handlers of CommHttpException also catch; its only constructor
 * takes a message, so getExtra always returns null.
 */
package com.dortefen.huoyun.pay.android.lib.network.parse;

import com.dortefen.huoyun.pay.android.lib.network.CommHttpException;

public class CommParseException extends CommHttpException {
	private static final long serialVersionUID = 1L;

	public CommParseException(String message) {
		super(message);
	}

}
