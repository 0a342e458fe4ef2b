/*
 * Sends one-to-one chat messages and read or click marks over the channel as C2C requests, and
 * turns the server's answer into a callback. Both public methods first run check, which rejects
 * the call when the app code, the login or the request is missing. Then send builds the protobuf
 * body and header and hands them to the shared control. The answer comes back through an
 * IControlCallbackListener, which calls either the error callback or responseCallback on the
 * caller's listener, and does nothing when that listener is null.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.c2c.C2CAckInfo;
import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.bean.c2c.ChatMessage;
import com.ralsario.imsdk.data.core.bean.c2c.MarkChatMsgReadRequest;
import com.ralsario.imsdk.data.core.bean.c2c.MarkChatMsgReadResponse;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2C;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

import org.json.JSONObject;

import unnamed.ChatLog;

/**
 * 私聊: chat messages and read / click marks (sent to the message's sender as a C2C of type
 * ChatInfo.TYPE_MSG_READ_STATUS).
 */
public class ChatLogic extends BaseLogic {
    private final String mTag = getClass().getSimpleName();

    /**
     * The checks run in this order, so the first missing piece decides the code: no app code gives
     * 101002, no login or uid 0 gives 101001, and a null request gives 101003. The result is true
     * only when the code stays 0.
     */
    private boolean check(Object request, MCLogicCallbackListener listener) {
        int code = 0;
        if (appCodeEnum == null) {
            code = 101002;
        } else if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
            code = 101001;
        } else if (request == null) {
            code = 101003;
        }
        if (code != 0) {
            ChatLog.d(mTag, "check failed " + code);
            if (listener != null) {
                listener.responseErrorCodeCallback(code);
            }
        }
        return code == 0;
    }

    /**
     * The C2C type goes into both the body and the third header field. The header length is the
     * body's byte count. A timeout of 0 is passed through to the control.
     */
    private void send(long toUid, int toAppCode, int type, String content, IControlCallbackListener callback) {
        byte[] data = C2C.C2CReq.newBuilder()
                .setToUid(toUid)
                .setToAppCode(toAppCode)
                .setType(type)
                .setContent(content)
                .setTimestamp(System.currentTimeMillis())
                .build().toByteArray();
        Header header = new Header(CmdEnum.C2C.getCmd(), appCodeEnum.getAppcode(), type, mUserLoginRequest.getUid(), GenerateSeq.getSeq(), data.length);
        mControl.sendMessage(header, data, 0, callback);
    }

    public void sendChatMessage(ChatMessage message, final MCLogicCallbackListener listener) {
        if (!check(message, listener)) {
            return;
        }
        // A chat message is type 1. When the message names no target app code, it goes to the
        // sender's own app code.
        send(message.getToUid(), message.getToAppCode() == null ? appCodeEnum.getAppcode() : message.getToAppCode().getAppcode(), 1,
                message.getContent(), new IControlCallbackListener() {
                    @Override
                    public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage serverMessage) {
                        if (listener == null) {
                            return;
                        }
                        // A null serverMessage means no answer arrived, so the transport's
                        // errorCode is reported instead.
                        if (serverMessage == null) {
                            listener.responseErrorCodeCallback(errorCode);
                            return;
                        }
                        C2CAckInfo ackInfo = new C2CAckInfo();
                        ackInfo.setResponseCode(serverMessage.getCode());
                        ackInfo.setTimestamp(serverMessage.getTimestamp());
                        // If the body does not parse, the failure is only logged, and the ack is
                        // still delivered with just the code and timestamp set.
                        try {
                            C2C.C2CResp resp = C2C.C2CResp.parseFrom(serverMessage.getPbContent());
                            ackInfo.setMsgId(resp.getMsgId());
                            ackInfo.setHasUserStatus(true);
                            ackInfo.setUserStatus(resp.getUserStatus());
                            ackInfo.setHasSensitiveWords(resp.hasSensitiveWords());
                            ackInfo.setSensitiveWords(resp.getSensitiveWords());
                        } catch (Exception e) {
                            ChatLog.error(mTag, "C2CResp", e);
                        }
                        listener.responseCallback(ackInfo);
                    }
                });
    }

    public void markChatMsgRead(final MarkChatMsgReadRequest request, final MCLogicCallbackListener listener) {
        if (!check(request, listener)) {
            return;
        }
        // The mark travels as JSON text in the C2C content, for example
        // {"type":…,"msgId":…,"isRead":…,"isClick":…}.
        String content;
        try {
            content = new JSONObject()
                    .put("type", request.getType())
                    .put("msgId", request.getMsgId())
                    .put("isRead", request.getIsRead())
                    .put("isClick", request.getIsClick())
                    .toString();
        } catch (Exception e) {
            // A JSON build failure is reported with the same 101003 code as a missing request.
            if (listener != null) {
                listener.responseErrorCodeCallback(101003);
            }
            return;
        }
        // The mark is addressed to the original message's sender, not to the current user.
        send(request.getMsgFromUId(), request.getMsgFromAppCode(), ChatInfo.TYPE_MSG_READ_STATUS, content, new IControlCallbackListener() {
            @Override
            public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage serverMessage) {
                if (listener == null) {
                    return;
                }
                if (serverMessage == null) {
                    listener.responseErrorCodeCallback(errorCode);
                    return;
                }
                MarkChatMsgReadResponse response = new MarkChatMsgReadResponse();
                response.setResponseCode(serverMessage.getCode());
                response.setTimestamp(serverMessage.getTimestamp());
                // Type and msgId are copied from the request, not from the server, so the caller
                // can match the answer to its mark.
                response.setType(request.getType());
                response.setMsgId(request.getMsgId());
                listener.responseCallback(response);
            }
        });
    }
}
