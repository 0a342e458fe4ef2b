/*
 * Sends a client-to-server message with the caller's timeout and reports the server's code and
 * timestamp back as a BaseCallbackEntity. A missing app code, message or login is reported through
 * the error callback before anything is sent.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2s.ClientMessage;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2S;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

/**
 * 发送消息 (C2S)
 */
public class MessageSendLogic extends BaseLogic {

    public void sendMessage(ClientMessage clientMessage, int timeout, final MCLogicCallbackListener listener) {
        // The order decides the code: no app code gives 101002, then a null message gives 101003,
        // then no login or uid 0 gives 101001. Zero means the message is sent.
        int code = appCodeEnum == null ? 101002 : clientMessage == null ? 101003
                : (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) ? 101001 : 0;
        if (code != 0) {
            if (listener != null) {
                listener.responseErrorCodeCallback(code);
            }
            return;
        }
        byte[] data = C2S.C2SReq.newBuilder().setContent(clientMessage.getContent()).setTimestamp(System.currentTimeMillis()).build().toByteArray();
        // The message type goes into the third header field, and the body carries only the content
        // and the send time.
        Header header = new Header(CmdEnum.C2S.getCmd(), appCodeEnum.getAppcode(), clientMessage.getMsgType(), mUserLoginRequest.getUid(), GenerateSeq.getSeq(), data.length);
        mControl.sendMessage(header, data, timeout, new IControlCallbackListener() {
            @Override
            public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
                if (listener == null) {
                    return;
                }
                // Either a missing answer or a missing header counts as a failure and reports the
                // transport's errorCode.
                if (message == null || respHeader == null) {
                    listener.responseErrorCodeCallback(errorCode);
                } else {
                    BaseCallbackEntity entity = new BaseCallbackEntity();
                    entity.setResponseCode(message.getCode());
                    entity.setTimestamp(message.getTimestamp());
                    listener.responseCallback(entity);
                }
            }
        });
    }
}
