/*
 * Fetches messages from the server: either offline messages from an offset, or the history with
 * one user. Both public methods build a PullReq and hand it to pull. pull checks the listener, the
 * app code and the login, sends the request, parses the PullResp and maps each entry into a
 * ChatInfo. The caller receives a PullMsg that holds the list, the code, the timestamp and the log
 * id.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.bean.pull.PullMsg;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.Pull;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatLog;

/**
 * 拉取消息: offline messages (pullMsgType 0) and the history with one user (pullMsgType 1).
 */
public class PullLogic extends BaseLogic {
    public static final int PULL_TYPE_OFFLINE = 0;
    public static final int PULL_TYPE_HISTORY = 1;
    private static final int OFFLINE_LIMIT = 50;
    private final String mTag = getClass().getSimpleName();

    public void pullOfflineMessage(long start, MCLogicCallbackListener listener) {
        // Offline pulls always ask for at most OFFLINE_LIMIT, which is 50, messages from the given
        // offset.
        pull(Pull.PullReq.newBuilder().setOffset(start).setLimit(OFFLINE_LIMIT).setPullMsgType(PULL_TYPE_OFFLINE).build(), listener);
    }

    public void pullHistory(long startId, int num, long toUid, MCLogicCallbackListener listener) {
        // A history pull starts at startId, asks for num messages and is limited to the
        // conversation with toUid.
        pull(Pull.PullReq.newBuilder().setOffset(startId).setLimit(num).setToUid(toUid).setPullMsgType(PULL_TYPE_HISTORY).build(), listener);
    }

    private void pull(Pull.PullReq request, final MCLogicCallbackListener listener) {
        // Without a listener there is nowhere to deliver the result, so nothing is sent at all.
        if (listener == null) {
            ChatLog.d(mTag, "回调为空");
            return;
        }
        if (appCodeEnum == null) {
            listener.responseErrorCodeCallback(101002);
            return;
        }
        if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
            listener.responseErrorCodeCallback(101001);
            return;
        }
        byte[] data = request.toByteArray();
        // The pull type, 0 for offline or 1 for history, fills the third header field.
        Header header = new Header(CmdEnum.PULL.getCmd(), appCodeEnum.getAppcode(), request.getPullMsgType(), mUserLoginRequest.getUid(), GenerateSeq.getSeq(), data.length);
        mControl.sendMessage(header, data, 0, new IControlCallbackListener() {
            @Override
            public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
                if (message == null) {
                    listener.responseErrorCodeCallback(errorCode);
                    return;
                }
                Pull.PullResp pullResp;
                try {
                    pullResp = Pull.PullResp.parseFrom(message.getPbContent());
                } catch (Exception e) {
                    // An answer whose body does not parse is reported as 100007, not as the
                    // transport error code.
                    listener.responseErrorCodeCallback(100007);
                    return;
                }
                List<ChatInfo> chatList = new ArrayList<ChatInfo>();
                for (Pull.Msg msg : pullResp.getMsgListList()) {
                    ChatInfo chatInfo = new ChatInfo(msg.getFromUid(), AppCodeEnum.getAppByCode(msg.getFromAppCode()), msg.getTimestamp(), msg.getContent(), msg.getMsgId());
                    chatInfo.setToUid(msg.getToUid());
                    chatInfo.setToAppCodeEnum(AppCodeEnum.getAppByCode(msg.getToAppCode()));
                    // Each has flag records whether the optional field was present, because the
                    // getter alone returns the protobuf default. For example, an entry without
                    // isRead gives hasReadTag false and readTag false.
                    chatInfo.setHasReadTag(msg.hasIsRead());
                    chatInfo.setReadTag(msg.getIsRead());
                    chatInfo.setHasClickTag(msg.hasIsClick());
                    chatInfo.setIsClick(msg.getIsClick());
                    chatInfo.setHasSensitiveWords(msg.hasSensitiveWords());
                    chatInfo.setSensitiveWords(msg.getSensitiveWords());
                    chatList.add(chatInfo);
                }
                // An answer with no entries still produces a PullMsg, with an empty list.
                PullMsg pullMsg = new PullMsg();
                pullMsg.setMsgList(chatList);
                pullMsg.setResponseCode(message.getCode());
                pullMsg.setTimestamp(message.getTimestamp());
                pullMsg.setLogId(pullResp.getLogId());
                listener.responseCallback(pullMsg);
            }
        });
    }
}
