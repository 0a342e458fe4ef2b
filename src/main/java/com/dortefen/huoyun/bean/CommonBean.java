/*
 * Holds a generic response: raw result text, numeric code, message, the data both as a JSONTokener
 * and as a string, and the request URL. Every field except code starts as an empty string or an
 * empty tokener, so getters return null only after a setter is given null. isNull returns false
 * here. newNullCommonBean hands construction to NullCommonBean.newInstance.
 */
package com.dortefen.huoyun.bean;

import org.json.JSONTokener;

/**
 * 通用Json结构Bean
 */
public class CommonBean extends ActionBean {
    private static final long serialVersionUID = 1L;

    private String sHttpResult = "";

    private int code;
    private String codeMsg = "";
    private JSONTokener data = new JSONTokener("");
    private String sData = "";
    protected String url = "";

    public String getsHttpResult() {
        return sHttpResult;
    }

    public void setsHttpResult(String sHttpResult) {
        this.sHttpResult = sHttpResult;
    }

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

    public String getDataString() {
        return sData;
    }

    public void setDataString(String data) {
        this.sData = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Two null URLs count as equal; otherwise the strings are compared with equals.
     */
    public boolean urlEquals(String url) {
        return this.url == null ? url == null : this.url.equals(url);
    }

    public static CommonBean newNullCommonBean(String url) {
        return NullCommonBean.newInstance(url);
    }

    public boolean isNull() {
        return false;
    }

    /**
     * Leaves out sData and url; data is printed through the tokener's own toString.
     */
    @Override
    public String toString() {
        return "CommonBean [sHttpResult=" + sHttpResult + ", code=" + code + ", codeMsg=" + codeMsg + ", data=" + data
                + "]";
    }

}
