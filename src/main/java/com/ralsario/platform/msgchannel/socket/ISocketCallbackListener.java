package com.ralsario.platform.msgchannel.socket;

/**
 * Receives what MCSocket reads (a whole packet) and its connection results and errors.
 */
public interface ISocketCallbackListener {
	void onReceive(Header header, byte[] body);

	void onError(int errorCode, int err);
}
