/*
 * Serializable result bean for an HTTP call: it holds the raw response text, an integer code with
 * its message, and a JSONTokener over the data, all set and read through plain accessors.
 */
package com.dortefen.huoyun.pay.ralsario.http;

import org.json.JSONTokener;

public class CommonBeanInLib extends ActionBeanInLib {

    private static final long serialVersionUID = 1L;
    private String sHttpResult;

    public String getsHttpResult() {
        return sHttpResult;
    }

    public void setsHttpResult(String sHttpResult) {
        this.sHttpResult = sHttpResult;
    }

    /**
     * Stays 0 until setCode is called.
     */
    private int code;

    private String codeMsg;

    /**
     * A JSONTokener is a read cursor, so every value read from it moves its position; a second
     * reader of the same tokener starts where the first stopped.
     */
    private JSONTokener data;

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

    public JSONTokener getData() {
        return data;
    }

    public void setData(JSONTokener data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommonBean [sHttpResult=" + sHttpResult + ", code=" + code + ", codeMsg=" + codeMsg + ", data=" + data + "]";
    }

}
