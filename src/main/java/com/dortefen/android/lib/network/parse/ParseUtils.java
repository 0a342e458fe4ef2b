/*
 * Runs a response parser on a body and its headers, turning a JSONException into a
 * CommParseException with a fixed user-facing message; runtime exceptions pass through unchanged.
 */
package com.dortefen.android.lib.network.parse;

import com.dortefen.android.lib.network.NetworkMarker;

import org.apache.http.Header;
import org.json.JSONException;

public class ParseUtils {

	public static NetworkMarker parseResponse(ResponseParser<? extends NetworkMarker> responseParser, String responseBody, Header[] headers) throws CommParseException {
		try {
			return responseParser.parse(responseBody, headers);
		} catch (JSONException e) {
			throw new CommParseException("数据错误，请反馈一下吧");
		}
	}
}
