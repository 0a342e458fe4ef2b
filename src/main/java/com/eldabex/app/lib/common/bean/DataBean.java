package com.eldabex.app.lib.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A server answer: code 0 is success, message explains a failure, data is the payload.
 */
public class DataBean<T> {
    public int code;
    @JSONField(alternateNames = {"codeMsg"})
    public String message;
    public T data;
}
