/*
 * Per-user config detail response: a code, a message and a string-to-string map in data, which
 * stays null until setData is called.
 */
package com.dortefen.configcenter.bean;

import java.util.Map;

/**
 * 个性化配置详情
 */
public class IndividualConfigBean {
    private int code;
    private String msg;
    private Map<String, String> data;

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

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
