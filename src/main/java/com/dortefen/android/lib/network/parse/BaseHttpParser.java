/*
 * Base for HTTP request parsers built on Apache HttpClient. It builds GET requests from filtered
 * name/value pairs, sends requests through NetworkProxy with retry, and maps the HTTP status
 * either to a parsed NetworkMarker or to a thrown CommHttpException. Subclasses call execute,
 * which starts executeRequest with a budget of three redirects. executeRequest logs the URL,
 * headers and POST parameters, runs the request, then branches on the status: 200/201 bodies go to
 * ParseUtils with the given response parser, 3xx responses recurse on the resolved Location, and
 * the remaining codes abort the request and throw. An optional RequestHook gets a per-request key
 * that is shared across its callbacks, and it can answer 304 responses.
 */
package com.dortefen.android.lib.network.parse;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.LogUtils;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.android.lib.network.CommHttpException;
import com.dortefen.android.lib.network.NetworkMarker;
import com.dortefen.android.lib.network.NetworkProxy;
import com.dortefen.android.lib.network.ResponseBodyReader;
import com.dortefen.ralsario.log.Logger;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public abstract class BaseHttpParser implements RequestParser {
	
	private static final String TAG = Logger.getClassSimpleName(BaseHttpParser.class);
	
	/**
	 * Shared by every request of this parser; each call hands it to NetworkProxy.executeWithRetry.
	 */
	private DefaultHttpClient httpClient;
	
	/**
	 * Optional. When null, the key lookup, the response callback and 304 handling are skipped, and
	 * a 304 falls through to redirect handling.
	 */
	private RequestHook requestHook;
	private Context context;
	
	public BaseHttpParser(DefaultHttpClient httpClient, String userAgent, Context context) {
		this.httpClient = httpClient;
		this.context = context;
	}
	
	public HttpGet createGetRequest(String url, NameValuePair... nameValuePairs) {
		String queryString = URLEncodedUtils.format(filterParams(nameValuePairs), HTTP.UTF_8);
		if(queryString == null || queryString.length() == 0) {
			url += "";
		} else {
			url += "?" + queryString;
		}
		HttpGet httpGet = new HttpGet(url);
		// Connection: close asks the server not to keep the connection alive after this response.
		httpGet.setHeader("Connection", "close");
		// 预先设置一个占位的 cookie 值
		httpGet.setHeader("cookie", "null");
		return httpGet;
	}
	
	/**
	 * Sends the request and maps the status to a result. redirected is how many more redirects may
	 * be followed, and each followed redirect calls this method again with one less.
	 */
	private NetworkMarker executeRequest(HttpRequestBase httpRequest, 
			ResponseParser<? extends NetworkMarker> responseParser, int redirected)
			throws IOException, CommHttpException {
		String hookKey = null;
		// The key is taken before the request runs, so the same value reaches onResponse or
		// onNotModified for this request.
		if(requestHook != null) {
			hookKey = requestHook.getRequestKey(httpRequest);
		}

		Logger.info("http", "URL==" + httpRequest.getURI() + ", " + httpRequest.getMethod());
		for (int i = 0; i < httpRequest.getAllHeaders().length; i++) {
			Logger.info("http", "header[" + i + "]>>" + httpRequest.getAllHeaders()[i]);
		}
		// For POST, the request entity is cast to StringEntity and read back only to log each
		// &-separated parameter.
		if(TextUtils.equals(httpRequest.getMethod().toUpperCase(Locale.getDefault()), "POST")) {
			HttpPost httpPost = (HttpPost) httpRequest;
			StringEntity postentity = (StringEntity) httpPost.getEntity();
			String reading = ResponseBodyReader.readString(postentity);
			if(!TextUtils.isEmpty(reading)) {
				String[] s = reading.split("&");
				if(s!=null && s.length>=1){
					for(int i=0; i<s.length; i++){
						Logger.info("http", "param["+i+"]>>" + s[i]);
					}

				}
			}
		}
		
		HttpResponse httpResponse = null;
		String body = null;
			
		// executeWithRetry returns the response at index 0 and possibly an already-read body
		// string at index 1; a null response is reported as a connection failure.
		Object[] retObjs = NetworkProxy.executeWithRetry(httpClient, httpRequest);
		httpResponse = (HttpResponse) retObjs[0];
		body = (String) retObjs[1];
		if(httpResponse == null) {
			throw new CommHttpException("不能连接服务器, 重试...");
		}
		
		final int statusCode = httpResponse.getStatusLine().getStatusCode();
		NetworkMarker responseMarker = null;
		switch(statusCode) {
			case 200:
			case 201:
				try {
					// The body is read here only when executeWithRetry did not already supply it.
					if(body == null) {
						body = ResponseBodyReader.readString(httpResponse.getEntity());
					}
					try {
						// The connection is released once the body string is held, because parsing
						// needs only that string and the headers.
						httpRequest.abort();
					} catch (Exception e) {
						//ignore
					}
					if(requestHook != null) {
						requestHook.onResponse(httpRequest, httpResponse, body, hookKey);
					}
					
					// ParseUtils turns a JSONException from the parser into the CommParseException
					// caught below.
					responseMarker = ParseUtils.parseResponse(responseParser, body, httpResponse.getAllHeaders());
				} catch(CommParseException e) {
					try {
						httpResponse.getEntity().getContentType().getValue();
					} catch (Exception e1) {
						LogUtils.logException("AbstractHttpApi", "HTTP Code: " + statusCode, e);
					}
					// Abort before rethrowing, as RequestParser requires whenever an exception
					// leaves a request.
					httpRequest.abort();
					throw e;			
				}
				break;
			case 304:
				if(requestHook != null) {
					// The hook's answer, possibly null, becomes the result, and no redirect is
					// attempted.
					responseMarker = requestHook.onNotModified(httpRequest, httpResponse, responseParser, hookKey);
					break;
				}
				// without a hook, a 304 is handled like a redirect
			case 301:
			case 302:
			case 307:
				String redirectUrl = null;
				// A missing Location header leaves redirectUrl null, which makes the URI
				// constructor below throw and ends in the catch.
				if(httpResponse.containsHeader("location")) {
					Header location = httpResponse.getFirstHeader("location");
					if(location != null) {
						redirectUrl = location.getValue();
					}
				} 
				// execute starts at 3, so successive calls run with 3, 2, 1 and 0. A redirect seen
				// at 0 throws here, so at most three redirects are followed.
				if (redirected <= 0) {
					String entityBody = ResponseBodyReader.readString(httpResponse.getEntity());
					// The log text built here adds the proxy type, APN name, target URL, response
					// body and every response header, one per line.
					StringBuilder sb = new StringBuilder();
					Header[] headers = httpResponse.getAllHeaders();
					httpResponse.getHeaders("");// 空字符串,返回长度0
					if (headers != null && headers.length > 0) {
						for (int i = 0; i < headers.length; i++) {

							Header header = headers[i];

							sb.append("Header " + i + "=>" + header.getName() + "=" + header.getValue()
									+ "\n");
						}

					}
					httpRequest.abort();
					throw new CommHttpException(httpResponse.getStatusLine().toString(), entityBody).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + 
							NetworkProxy.getProxyType()	+ "," + NetworkProxy.getApnName() + "; redirect url: " + redirectUrl 
							+ ";\n message: " + entityBody + ";\n " + sb.toString());
				}
				try {
					// A relative Location is resolved against the current URI, and the same
					// request object is reused for the next attempt.
					httpRequest.setURI(httpRequest.getURI().resolve(new URI(redirectUrl)));
					responseMarker = executeRequest(httpRequest, responseParser, redirected - 1);
				} catch(Exception e) {
					httpRequest.abort();
					throw new CommHttpException(httpResponse.getStatusLine().toString()).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + 
							NetworkProxy.getProxyType()	+ "," + NetworkProxy.getApnName() + "; redirect url: " + redirectUrl + "; \n" + e.toString());
				}
				break;
			case 400:
				// 400 and 401 keep the body in the exception, while 404, 408, 500 and 504 discard
				// it with consumeContent.
				body = ResponseBodyReader.readString(httpResponse.getEntity());
				httpRequest.abort();
				throw new CommHttpException(httpResponse.getStatusLine().toString(), 
						body).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() + "," + NetworkProxy.getApnName());
			case 401:
				body = ResponseBodyReader.readString(httpResponse.getEntity());
				httpRequest.abort();
				throw new CommHttpException(httpResponse.getStatusLine().toString(), 
						body).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() + "," + NetworkProxy.getApnName());
			case 404:
				httpResponse.getEntity().consumeContent();
				httpRequest.abort();
				throw new CommHttpException(httpResponse.getStatusLine().toString()).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() + "," + NetworkProxy.getApnName());
			case 408:
				httpResponse.getEntity().consumeContent();
				httpRequest.abort();
				throw new CommHttpException("请求超时:" + statusCode).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() );
			case 500:
				httpResponse.getEntity().consumeContent();
				httpRequest.abort();
				throw new CommHttpException("服务器正在维护：" + statusCode + ", 重试...").sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() + "," + NetworkProxy.getApnName());
			case 504:
				httpResponse.getEntity().consumeContent();
				httpRequest.abort();
				throw new CommHttpException("网关请求超时：" + statusCode).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() + "," + NetworkProxy.getApnName());
			default:
				// The content type is read only for the log text; if it cannot be read, the error
				// is logged and the value stays null.
				String httpsStr = null;
				try {
					httpsStr = httpResponse.getEntity().getContentType().getValue();
				} catch (Exception e) {
					// ignore
					LogUtils.logException("AbstractHttpApi", "HTTP Code: " + statusCode, e);
				}
				body = ResponseBodyReader.readString(httpResponse.getEntity());
				httpRequest.abort();
				throw new CommHttpException("不能连接服务器: " + statusCode + ", 重试...", body).sendLogToService(httpRequest.getURI().toString(), httpResponse.getStatusLine().toString() + "#" + NetworkProxy.getProxyType() + "," + NetworkProxy.getApnName()
					+ "; contentType = " + httpsStr);
		}
		// Reached only for a parsed 200/201, a hooked 304 or a followed redirect, since every
		// other status throws above.
		return responseMarker;
	}
	
	/**
	 * Entry point for subclasses; it allows up to three redirects per call.
	 */
	protected NetworkMarker execute(HttpRequestBase httpRequest, ResponseParser<? extends NetworkMarker> responseParser)
			throws IOException, CommHttpException {
		return executeRequest(httpRequest, responseParser, 3);
	}

	/**
	 * 过滤一些参数
	 */
	protected List<NameValuePair> filterParams(NameValuePair... srcParis) {
		// Input order is kept. Null pairs and null names are dropped. "imagecode" is kept even
		// with an empty value, and any other pair whose value StringUtils reports as empty or
		// null is dropped. No input gives an empty list.
		List<NameValuePair> filterList = new ArrayList<NameValuePair>();
		for (int i = 0; i < srcParis.length; i++) {
			NameValuePair pair = srcParis[i];
			if (pair == null || pair.getName() == null) {
				continue;//继续
			}

			//-----------这些参数不能过滤----------
			if (TextUtils.equals("imagecode", pair.getName())) {
				filterList.add(pair);
				continue;
			}
			//-----------------------------------

			if(StringUtils.isEmptyOrNull(pair.getValue())) {
				continue;//继续判断下一个
			}
			filterList.add(pair);
		}
		return filterList;
	}
	
	/**
	 * Callbacks around a request. Each default does nothing or returns null, so a subclass
	 * overrides only what it needs.
	 */
	public static abstract class RequestHook {
		
		/**
		 * The returned value is passed unchanged as hookKey to the other two callbacks for the
		 * same request.
		 */
		public String getRequestKey(HttpRequestBase request) {
			return null;
		}
		
		/**
		 * Called on 200/201 with the full body string, after the request is aborted and before
		 * parsing.
		 */
		public void onResponse(HttpRequestBase request, HttpResponse response, String entityString, String hookKey) {
			
		}
		
		/**
		 * Called on 304; its return value is returned directly as the request's result.
		 */
		public NetworkMarker onNotModified(HttpRequestBase request, HttpResponse response, ResponseParser<? extends NetworkMarker> responseParser, String hookKey) {
			return null;
		}
		
	}
}
