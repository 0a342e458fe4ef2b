package com.ralsario.platform.msgchannel.view;

import com.ralsario.imsdk.data.core.view.ConnectStatusListener;

/**
 * Result of a connection attempt or loss of the connection (100000 = connected).
 */
public interface ISocketConnectStatusListener extends ConnectStatusListener {
}
