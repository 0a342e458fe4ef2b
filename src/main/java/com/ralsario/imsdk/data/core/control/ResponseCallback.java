package com.ralsario.imsdk.data.core.control;

import com.ralsario.imsdk.data.core.packet.RequestPacket;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;

/**
 * Answer to a heartbeat: the server's code (201020 when alive) or a local error code.
 */
public interface ResponseCallback {
    void onKeepAliveResult(int errorCode, RequestPacket requestPacket, BaseMessage.ServerMessage serverMessage);
}
