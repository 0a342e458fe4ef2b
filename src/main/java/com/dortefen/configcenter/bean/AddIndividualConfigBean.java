/*
 * Result of adding a per-user config: a numeric code and a message, both set through setters.
 */
package com.dortefen.configcenter.bean;

/**
 * 添加个性化配置的结果
 */
public class AddIndividualConfigBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
