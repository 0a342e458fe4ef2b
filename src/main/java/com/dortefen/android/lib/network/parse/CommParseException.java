/*
 * Signals a response body that could not be parsed; as a CommHttpException, it passes through the
 * same handlers as network failures.
 */
package com.dortefen.android.lib.network.parse;

import com.dortefen.android.lib.network.CommHttpException;

/**
 * Common comm parse error
 *  
 */
public class CommParseException extends CommHttpException {
	
	private static final long serialVersionUID = 1L;

	public CommParseException(final String description) {
		super(description);
	}
}
