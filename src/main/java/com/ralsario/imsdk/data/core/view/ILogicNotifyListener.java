/*
 * Callback taking one tag string; MCLogicManager stores instances for notify and socket-status
 * events.
 */
package com.ralsario.imsdk.data.core.view;

/**
 * IM服务状态变更回调
 *
 */
public interface ILogicNotifyListener {
	public void notifyCallBack(final String tag);
}
