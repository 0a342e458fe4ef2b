/*
 * Plain holder of a share type and an error code. The one-argument constructor sets only the type,
 * so errorCode stays 0 until setErrorCode is called.
 */
package com.ralsario.sharelib.bean;

public class Response {

    private int shareType;
    private int errorCode;

    public Response(){}
    public Response(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
