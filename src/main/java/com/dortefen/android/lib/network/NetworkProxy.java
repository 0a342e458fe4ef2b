package com.dortefen.android.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;

import com.dortefen.android.lib.commons.LogUtils;

/**
 * Network proxy to http请求访问网络
 * 
 */
public class NetworkProxy {
	/**
	 * 0 means no proxy. 1, 3, 5 and 7 mark a recognised wap APN and make applyProxy use the system
	 * default proxy.
	 */
	private static int proxyType = 0;

	private static String apnName = null;

	/**
	 * Holds the last result of updateConnectedState and is false until it first runs.
	 */
	private static boolean connected = false;
	
	public static void setApnName(String pApnname) {
		apnName = pApnname;

		if (null != pApnname && pApnname.length() > 0) {
			// Matching ignores case, and any unlisted name resets the type to 0.
			String ap = pApnname.toLowerCase(Locale.US);
			int type = 0;

			if ("cmwap".equals(ap)) { // china mobile
				type = 1;
			} else if ("uniwap".equals(ap)) { // china union

				type = 3;
			} else if ("ctwap".equals(ap)) { // china telecom
				type = 5;
			} else if ("3gwap".equals(ap)) { // Mobile phone card 3g.
				type = 7;
			}

			if (proxyType != type) {
				proxyType = type;
			}
		} else {
			proxyType = 0;
		}
	}

	/**
	 * Apply the network proxy for connected mobile networks.
	 * 
	 * @param cr
	 */
	public static void applyProxy(HttpRequestBase cr) {
		// This runs before every attempt, so an APN change between retries applies to the next
		// try.
		switch (proxyType) {
		case 1:
		case 3:
		case 5:
		case 7:
			LogUtils.logDebug("NetworkProxy", "apn------------" + proxyType);
			useDefaultProxy(cr);
			break;
		default:
			clearProxy(cr);
			break;
		}
	}

	/**
	 * @param client
	 * @param cr
	 * @return Object[] { HttpResponse, null }
	 * @throws CommHttpException
	 */
	public static Object[] executeWithRetry(HttpClient client,
			HttpRequestBase cr) throws CommHttpException, IOException {
		return NetworkProxy.executeWithRetry(client, cr, false);
	}

	/**
	 * 设置Http请求参数，发出Http Request， 接收Http Response
	 * 
	 * @param client
	 *            client
	 * @param cr
	 *            httprequest
	 * @param throwProxyException
	 *            passed through to shouldRetry
	 * @return Object[] { HttpResponse, null }
	 * @throws IOException
	 *             if the last attempt failed with an IOException
	 */
	public static Object[] executeWithRetry(HttpClient client,
			HttpRequestBase cr, boolean throwProxyException) throws IOException {
		// Retries happen only when the request params set com.dortefen.has-retry to true; otherwise
		// exactly one attempt is made.
		boolean hasRetry = cr.getParams().getBooleanParameter(
				"com.dortefen.has-retry", false);
		HttpResponse in = null;
		Exception exception = null;

		// Ok, execute the http requests.
		boolean retry = true;
		int count = 1;
		do {
			try {
				// 根据当前APN设置网络代理
				applyProxy(cr);
				in = doExecute(client, cr);
				exception = null;
			} catch (Exception e) {
				exception = e;
			}

			try {
				// When no exception occurred, shouldRetry reads the response entity, if there is
				// one.
				retry = shouldRetry(exception, count, in, throwProxyException);
			} catch (NullPointerException npe) {
				retry = true;
				exception = npe;
			}
			LogUtils.logDebug("58_NetworkProxy",
					"url=" + cr.getURI() + "; count=" + count + "; exception="
							+ exception);
			if (!(hasRetry && retry)) {
				break;
			}

			// Close the stream, otherwise no connection would be released.
			if (in != null && in.getEntity() != null) {
				try {
					in.getEntity().consumeContent();
				} catch (Exception cse) {
				}
			}

			try {
				// This is a short pause between attempts; an interrupt only cuts it short.
				Thread.sleep(200);
			} catch (InterruptedException ie) {
			}

			count++;
		} while (true);

		// Only IOExceptions propagate, after the request is aborted. Other exceptions are dropped,
		// and slot 0 then holds whatever response the last attempt left.
		if (exception instanceof IOException) {
			cr.abort();
			throw (IOException) exception;
		}

		// Slot 1 is always null.
		return new Object[] { in, null };
	}

	/**
	 * @param exception
	 * @param retryCount
	 * @param in
	 * @param throwProxyException
	 * @return wheter need retry
	 */
	private static boolean shouldRetry(Exception exception, int retryCount,
			HttpResponse in, boolean throwProxyException) {
		boolean retry = false;
		// count starts at 1, so there are at most two attempts: the second call sees retryCount 2
		// and returns false.
		if (retryCount < 2) {
			if (exception instanceof NullPointerException) {
				retry = true;
			} else if (exception instanceof NoHttpResponseException) {
				retry = true;
			} else if (exception instanceof ConnectTimeoutException) {
				// timeout
				retry = true;
			} else if (exception instanceof SocketException) {
				retry = true;
			} else if (exception == null) {
				Header h = in.getEntity() != null ? in.getEntity().getContentType() : null;
				if (h != null) {
					String proType = h.getValue();
					// WAP网关返回的是wml
					if (proType != null && proType.indexOf("vnd.wap.wml") > 0) {
						retry = true;
						return true;
					}
				}
				// status code is retry code
				switch (in.getStatusLine().getStatusCode()) {
				// Only 502 and 307 are retried. A 307 reaches here when the client does not follow
				// redirects, as with HttpClientFactory clients.
				case 502:
					retry = true;
					break;
				case 307:
					retry = true;
					break;
				}
			}
		}
		return retry;
	}

	/**
	 * @param client
	 * @param cr
	 * @return HttpResponse
	 * @throws IOException
	 */
	private static HttpResponse doExecute(HttpClient client, HttpRequestBase cr)
			throws IOException {
		// Pooled connections whose keep-alive has run out are dropped before each execution.
		client.getConnectionManager().closeExpiredConnections(); // 关闭过时连接
		return client.execute(cr);
	}

	static private void useDefaultProxy(HttpRequestBase cr) {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();

		// The proxy is set only when the system reports both a host and a port; otherwise any
		// proxy already on the request is kept.
		if (!android.text.TextUtils.isEmpty(host) && port != -1) {
			HttpHost proxy = new HttpHost(host, port);
			cr.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	static private void clearProxy(HttpRequestBase cr) {
		cr.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
	}

	public static int getProxyType() {
		return proxyType;
	}

	public static String getApnName() {
		return apnName;
	}

	public static boolean isConnected() {
		return connected;
	}

	/**
	 * Update the connected state based on the active network info.
	 * 
	 * @param context
	 * @return Returns {@code true} if the network is connected.
	 */
	public static boolean updateConnectedState(Context context) {
		// Only the active network counts here, unlike NetworkUtils.isNetworkAvailable. The result
		// is also stored for isConnected.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) { // connected to the internet
			LogUtils.logDebug("58_NetworkProxy",
					"Network Type  = " + info.getTypeName());
			LogUtils.logDebug("58_NetworkProxy",
					"Network State = " + info.getState());

			connected = info.isConnected();
			if (connected) {
				LogUtils.logInfo("58_NetworkProxy", "Network connected");
			}
		} else {
			LogUtils.logError("58_NetworkProxy", "Network unavailable");
			connected = false;
		}

		return connected;
	}
}
