/*
 * Serializable pair of an error code and an error message, both held as text with no checks, so
 * both start as null.
 */
package com.dortefen.huoyun.bean;

import java.io.Serializable;

public class ActionHeaderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
