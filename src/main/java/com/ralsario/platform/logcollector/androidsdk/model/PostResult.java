/*
 * Outcome of one HttpUploader post: the HTTP status or one of its error codes 1100, 1101 and 1102,
 * plus the response body as bytes and UTF-8 text, which are filled only on HTTP 200.
 */
package com.ralsario.platform.logcollector.androidsdk.model;

public class PostResult {
    /**
     * -1 remains when an unexpected Throwable reaches the uploader's outer catch before any code
     * is set.
     */
    private int     resultCode   = -1;
    private byte[]  responseBytes;
    private String  resultString;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
    }

    public String getResultString() {
        return resultString;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }

    @Override
    public String toString() {
        return "PostResult{" +
                "resultCode=" + resultCode +
                ", resultString='" + resultString + '\'' +
                '}';
    }
}
