package com.dortefen.android.lib.network.parse;

import com.dortefen.android.lib.network.CommHttpException;
import com.dortefen.android.lib.network.NetworkMarker;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Runs a request and turns its response into a NetworkMarker through the given ResponseParser,
 * reporting failures as exceptions.
 */
public interface RequestParser {

	/**
	 * Parses {@link HttpRequestBase}.
	 * <p>
	 * !!!!!!!!!!!IMPORTANT WARNING!!!!!!!!!!!<br/>
	 * If an {@link Exception} thrown, {@link HttpRequestBase#abort()} the
	 * request before rethrow it or throw another exception, avoiding thread hang.
	 * </p>
	 */
	public NetworkMarker doRequest(HttpRequestBase request, ResponseParser<? extends NetworkMarker> responseParser) throws CommParseException, CommHttpException, IOException;
}
