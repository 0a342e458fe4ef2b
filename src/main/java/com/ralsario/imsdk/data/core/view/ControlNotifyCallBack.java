/*
 * Receives messages that the server pushes unasked and routes each command to the matching
 * listener that MCLogicManager holds. A kick out also tears down the session state, a server
 * notice is passed on only while the manager allows it, and a chat message is turned into a
 * ChatInfo. Every step runs inside one try, so a bad protobuf body or a throwing listener is
 * logged and never reaches the channel.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2C;
import com.ralsario.imsdk.data.core.protobuf.KickOut;
import com.ralsario.imsdk.data.core.protobuf.S2C;
import com.ralsario.imsdk.data.core.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.control.IControlNotify;

import unnamed.ChatLog;

/**
 * Dispatches what the server sends on its own to the listeners registered in MCLogicManager.
 */
public class ControlNotifyCallBack implements IControlNotify {
    /**
     * One shared instance; the private constructor stops any other instance from being made.
     */
    private static final ControlNotifyCallBack instance = new ControlNotifyCallBack();

    private ControlNotifyCallBack() {
    }

    public static ControlNotifyCallBack getInstance() {
        return instance;
    }

    @Override
    public void notifyCallback(BaseMessage.ServerMessage notify, CmdEnum cmdEnum) {
        MCLogicManager manager = MCLogicManager.getInstance();
        ChatLog.d("ControlNotifyCallBack", "notify " + notify + " cmd=" + cmdEnum.getDesc());
        try {
            switch (cmdEnum) {
                case KICK_OUT:
                    // Reconnection is turned off before close(), in the same order that
                    // UserLogic.logout uses, and the alarm is cancelled for the shared context.
                    ReConnectLogic.getInstance().setTryReconnect(false);
                    ReConnectLogic.getInstance().close();
                    AlarmManager.getInstance().cancelAlarm(BaseLogic.getContext());
                    // Clearing the login makes later sends from the logic classes fail their login
                    // check until the user logs in again.
                    BaseLogic.mUserLoginRequest = null;
                    if (manager.iLogicKickOutListener != null) {
                        manager.iLogicKickOutListener.notifyCallBack(KickOut.KickOutMsg.parseFrom(notify.getPbContent()).getContent());
                    }
                    break;
                case S2C:
                    // A server notice reaches the listener only while mNotifyCanCallback is true;
                    // otherwise it is dropped.
                    if (manager.logicNotifyListener != null && manager.mNotifyCanCallback) {
                        manager.logicNotifyListener.notifyCallBack(S2C.S2CMsg.parseFrom(notify.getPbContent()).getContent());
                    }
                    break;
                case C2C:
                    // The body is parsed even when no chat listener is set, so a malformed C2C
                    // notify is still logged.
                    C2C.C2CNotify c2CNotify = C2C.C2CNotify.parseFrom(notify.getPbContent());
                    if (manager.iLogicImListener != null) {
                        ChatInfo chatInfo = new ChatInfo(c2CNotify.getFromUid(), AppCodeEnum.getAppByCode(c2CNotify.getFromAppCode()),
                                notify.getTimestamp(), c2CNotify.getContent(), c2CNotify.getMsgId());
                        chatInfo.setType(c2CNotify.getType());
                        // The receiver uid is filled in only while a login is held; otherwise it
                        // stays unset.
                        if (BaseLogic.mUserLoginRequest != null) {
                            chatInfo.setToUid(BaseLogic.mUserLoginRequest.getUid());
                        }
                        manager.iLogicImListener.notifyCallBack(chatInfo);
                    }
                    break;
                default:
                    ChatLog.d("ControlNotifyCallBack", "desc=receiveUnknownNotify cmd=" + cmdEnum);
                    break;
            }
        } catch (Exception e) {
            // Parse errors and listener exceptions from every case end here and are only logged.
            ChatLog.error("ControlNotifyCallBack", "notify " + cmdEnum, e);
        }
    }
}
