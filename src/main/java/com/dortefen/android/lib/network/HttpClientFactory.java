/*
 * Builds Apache HttpClient instances that speak plain http on port 80 and https on port 443, using
 * the library's default SSL socket factory. Each client gets its own pooled, thread-safe
 * connection manager. Both the client and the manager share one parameter set built by
 * createParams from a timeout given in seconds. Redirects are switched off, so callers receive 3xx
 * responses themselves.
 */
package com.dortefen.android.lib.network;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.dortefen.android.lib.commons.LogUtils;

public class HttpClientFactory {
	private static String cachedValue = null;

	public static final DefaultHttpClient createClient() {
		// Uses a 45-second timeout, which createParams turns into 45000 ms for both connecting and
		// reading.
		return createClient(45);
	}

	public static final DefaultHttpClient createClient(int timeout) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		PlainSocketFactory plainSocketFactory = PlainSocketFactory
				.getSocketFactory();
		schemeRegistry.register(new Scheme("http",
				plainSocketFactory, 80));

		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		HttpParams params = createParams(timeout);

		// Without automatic redirects, a 307 response reaches the caller, where
		// NetworkProxy.shouldRetry counts it as retryable.
		HttpClientParams.setRedirecting(params, false);
		// Pooling under this manager lets one returned client be shared by several threads, within
		// the pool limits set in createParams.
		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		return new DefaultHttpClient(connectionManager, params);
	}

	private static TrustAllSocketFactory createSslSocketFactory() {

		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e1) {
			LogUtils.logException("HttpClientUtils", e1.getMessage(), e1);
		}

		try {
			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		} catch (KeyManagementException e) {
			LogUtils.logException("HttpClientUtils", e.getMessage(), e);
		}

		TrustAllSocketFactory ssf = new TrustAllSocketFactory(
				sslContext.getSocketFactory());


		return ssf;
	}

	private static final HttpParams createParams(int timeout) {
		HttpParams params = new BasicHttpParams();
		// With stale checking off, pooled connections are reused without a liveness probe;
		// NetworkProxy.doExecute closes expired connections before each execute.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// The seconds-to-milliseconds product is an int, so timeouts above 2147483 seconds
		// overflow. Under HttpClient, a value of 0 means waiting without limit.
		HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);
		HttpConnectionParams.setSoTimeout(params, timeout * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);

		// Timeout in milliseconds for obtaining a connection from the pool.
		ConnManagerParams.setTimeout(params, 1000);
		// Sets the maximum number of connections allowed
		ConnManagerParams.setMaxTotalConnections(params, 128);
		// Sets the maximum number of connections per route.
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(32));
		return params;
	}

}
