/*
 * Adapts a javax SSLSocketFactory to HttpClient's LayeredSocketFactory. connectSocket binds and
 * connects a socket from the wrapped factory, using the connection and read timeouts in
 * HttpParams. createSocket(socket, ...) layers TLS over an existing connection, finishes the
 * handshake at once, and then checks the host name with the platform's default HostnameVerifier;
 * on a mismatch it closes the socket and throws SSLPeerUnverifiedException.
 */
package com.dortefen.android.lib.network;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpClient的https套接字工厂，证书校验由传入的SSLSocketFactory完成
 */
public class TrustAllSocketFactory implements LayeredSocketFactory {

	private final SSLSocketFactory factory;

	public TrustAllSocketFactory(SSLSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		Socket socket = sock != null ? sock : createSocket();
		// Binds only when a local address or a positive local port is given; a negative port
		// becomes 0, so the system picks the port.
		if (localAddress != null || localPort > 0) {
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	@Override
	public boolean isSecure(Socket sock) {
		// A closed socket counts as not secure, even when it is an SSLSocket.
		return sock instanceof SSLSocket && !sock.isClosed();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
		// The handshake runs first because the session that holds the peer's certificates is
		// complete only after it.
		sslSocket.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
			sslSocket.close();
			throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
		}
		return sslSocket;
	}
}
