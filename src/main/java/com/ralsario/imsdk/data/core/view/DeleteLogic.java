/*
 * Asks the server to delete a chat record. The call is fire and forget: nothing goes back to the
 * caller, and a missing app code, record or login only logs and sends nothing.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.c2s.DeleteMessage;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.DeleteRecord;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

import unnamed.ChatLog;

/**
 * 删除聊天记录 on the server (the answer is only logged).
 */
public class DeleteLogic extends BaseLogic {

    public void deleteMessage(DeleteMessage deleteMessage) {
        if (appCodeEnum == null || deleteMessage == null || mUserLoginRequest == null) {
            ChatLog.d("DeleteLogic", "not sent: " + deleteMessage);
            return;
        }
        byte[] data = DeleteRecord.DelReq.newBuilder()
                .setItemId(deleteMessage.getItemId())
                .setDelType(deleteMessage.getDelType())
                .setSendUid(deleteMessage.getSendUid())
                .setRevUid(deleteMessage.getRevUid())
                .build().toByteArray();
        // The delete type fills both the body field and the third header field.
        Header header = new Header(CmdEnum.CHAT_DEL.getCmd(), appCodeEnum.getAppcode(), deleteMessage.getDelType(), mUserLoginRequest.getUid(), GenerateSeq.getSeq(), data.length);
        // No callback and a timeout of 0 are passed, so any answer is left to the control.
        mControl.sendMessage(header, data, 0, null);
    }
}
