package com.eldabex.app.protocol.user.domain.bean.retrofit;

import java.io.Serializable;

/**
 * Common head of the JSON replies: code 0 means success, codeMsg carries the server message.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String codeMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }
}
