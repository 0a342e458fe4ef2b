package com.ralsario.platform.msgchannel.control;

import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.platform.msgchannel.socket.Header;

/**
 * Answer to one request: the server's code (or a local error code with no header and message).
 */
public interface IControlCallbackListener {
	void responseCallback(int errorCode, Header header, BaseMessage.ServerMessage message);
}
