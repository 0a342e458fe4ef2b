package com.ralsario.imsdk.data.core.view;

/**
 * Result of a connection attempt or loss of the connection (100000 = connected).
 */
public interface ConnectStatusListener {
    void connectStatus(int status);
}
