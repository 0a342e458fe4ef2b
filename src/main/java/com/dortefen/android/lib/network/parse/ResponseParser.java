/*
 * Turns a response body string and its headers into a NetworkMarker subtype, signalling malformed
 * data with JSONException.
 */
package com.dortefen.android.lib.network.parse;

import com.dortefen.android.lib.network.NetworkMarker;

import org.apache.http.Header;
import org.json.JSONException;

public interface ResponseParser<T extends NetworkMarker> {

	/**
	 * Parse server response
	 */
	public T parse(String response, Header[] headers) throws JSONException;
}
