/*
 * Replaces the content of an already sent message, identified by msgId, through a CNT_CHANGE
 * request. The result comes back as a single code together with the caller's own request, whether
 * the call was rejected locally or answered by the server.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.c2c.UpdateMessageContentRequest;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2C;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

/**
 * 编辑消息: replaces the content of a sent message (CNT_CHANGE).
 */
public class UpdateMessageLogic extends BaseLogic {

    /**
     * Both success and failure use this one method; the code tells them apart.
     */
    public interface UpdateCallbackListener {
        void onUpdateResult(int code, UpdateMessageContentRequest request);
    }

    public void updateMessageContent(final UpdateMessageContentRequest request, final UpdateCallbackListener listener) {
        // The order decides the code: no app code gives 101002, no login gives 101001, and a null
        // request or a null msgId gives 101003. The listener receives the request as it was
        // passed, which may be null.
        int code = appCodeEnum == null ? 101002 : (mUserLoginRequest == null ? 101001 : (request == null || request.getMsgId() == null ? 101003 : 0));
        if (code != 0) {
            if (listener != null) {
                listener.onUpdateResult(code, request);
            }
            return;
        }
        byte[] data = C2C.C2CUpdateReq.newBuilder().setMsgId(request.getMsgId()).setContent(request.getContent()).build().toByteArray();
        Header header = new Header(CmdEnum.CNT_CHANGE.getCmd(), appCodeEnum.getAppcode(), 0, mUserLoginRequest.getUid(), GenerateSeq.getSeq(), data.length);
        mControl.sendMessage(header, data, 0, new IControlCallbackListener() {
            @Override
            public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
                if (listener != null) {
                    // The server's code is used when an answer arrived; otherwise the transport
                    // errorCode is used.
                    listener.onUpdateResult(message == null ? errorCode : message.getCode(), request);
                }
            }
        });
    }
}
