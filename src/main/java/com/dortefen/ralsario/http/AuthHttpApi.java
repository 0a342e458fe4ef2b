/*
 * HTTP executor that refuses requests while NetworkProxy reports no connection and otherwise hands
 * them to the base parser's execute. On construction it installs a request interceptor on the
 * given client. As a result, every request that client sends carries gzip/deflate acceptance plus
 * the OS release and device model as headers.
 */
package com.dortefen.ralsario.http;

import android.content.Context;
import android.os.Build;

import com.dortefen.android.lib.commons.LogUtils;
import com.dortefen.android.lib.network.CommHttpException;
import com.dortefen.android.lib.network.NetworkMarker;
import com.dortefen.android.lib.network.NetworkProxy;
import com.dortefen.android.lib.network.parse.BaseHttpParser;
import com.dortefen.android.lib.network.parse.ResponseParser;

import java.io.IOException;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class AuthHttpApi extends BaseHttpParser {

	public static String logTag = "HttpApiWithAuthInLib";
	private final Context context3;

	/**
	 * Throws CommHttpException before any I/O when offline; the connected state it reads is
	 * refreshed by HttpApi's connectivity receiver.
	 */
	@Override
	public NetworkMarker doRequest(HttpRequestBase uriRequest, ResponseParser<? extends NetworkMarker> responseParser) throws CommHttpException, IOException {
		if (!NetworkProxy.isConnected()) {
			throw new CommHttpException("网络不可用,请检查网络!");
		}
		return execute(uriRequest, responseParser);
	}

	public AuthHttpApi(DefaultHttpClient httpClient, String appName, Context context) {
		super(httpClient, appName, context);
		this.context3 = context;
		// Field initializers run right after super(), so headerInterceptor is already set here; an
		// Error while adding it is logged and the client then sends no extra headers.
		try {
			httpClient.addRequestInterceptor(headerInterceptor);
		} catch (Error e) {
			LogUtils.logException(logTag, e.getMessage(), e);
		}
	}

	/**
	 * 添加 Header
	 */
	private HttpRequestInterceptor headerInterceptor = (request, context) -> {
		request.addHeader("Accept-Encoding", "gzip,deflate");
		// Each header value stays "-1" if reading its Build field throws.
		String android_version = "-1";
		try {
			android_version = Build.VERSION.RELEASE;
		} catch (Exception e) {

		}
		String line1Number = "-1";
		try {
			line1Number = Build.MODEL;
		} catch (Exception e) {

		}
		request.addHeader("mobile_version", android_version);
		request.addHeader("mobile_board", line1Number);

	};
}
