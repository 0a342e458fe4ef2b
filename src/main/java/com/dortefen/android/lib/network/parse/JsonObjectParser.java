/*
 * Base for JSON parsers producing a NetworkMarker. Its parse always throws JSONException, so a
 * subclass that keeps it fails every parse, and ParseUtils reports that as CommParseException.
 */
package com.dortefen.android.lib.network.parse;

import com.dortefen.android.lib.network.NetworkMarker;

import org.apache.http.Header;
import org.json.JSONException;

public abstract class JsonObjectParser<T extends NetworkMarker> implements ResponseParser<T> {

	/**
	 * Throws {@link JSONException} directly.
	 * {@inheritDoc}
	 */
	@Override
	public T parse(String responseBody, Header[] headers) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
}
