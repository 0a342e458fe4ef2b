/*
 * Callback that receives a kick-out reason; MCLogicManager holds one through
 * registerKickOutNotify.
 */
package com.ralsario.imsdk.data.core.view;

/**
 * 登录被挤掉下线 回调
 *
 */
public interface ILogicKickOutListener {

    public void notifyCallBack(String kickOutReason);

}
