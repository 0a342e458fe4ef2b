package com.ralsario.platform.msgchannel.control;

import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;

/**
 * Packets the server sends on its own (kick-out, S2C, C2C ...), by command.
 */
public interface IControlNotify {
	void notifyCallback(BaseMessage.ServerMessage notify, CmdEnum cmdEnum);
}
