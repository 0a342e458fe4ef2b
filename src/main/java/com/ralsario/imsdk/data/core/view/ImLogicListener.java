package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;

/**
 * Receives each chat message (and read mark) another user sends.
 */
public interface ImLogicListener {
    void notifyCallBack(ChatInfo chatInfo);
}
