/*
 * Holds one message key string with a plain getter and setter.
 */
package com.ralsario.sharelib.bean;

public class CallBackJson {
    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    private String msgKey;

}
