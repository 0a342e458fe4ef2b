package com.ralsario.imsdk.data.core.packet;

import com.ralsario.platform.msgchannel.socket.Header;

/**
 * Header of a request packet (cmd, appCode, msgType, uid, seq, bodyLength).
 */
public class RequestPacket extends Header {

    public RequestPacket(int cmd, int appCode, int msgType, long uid, int seq, int bodyLength) {
        super(cmd, appCode, msgType, uid, seq, bodyLength);
    }
}
