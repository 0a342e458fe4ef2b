/*
 * Lets callers turn a raw server response into an UpdateInfo using their own format.
 */
package com.ralsario.updatelib.bean;

/**
* 解析接口，供外部使用者解析自定义的返回信息
 */
public interface UpdateInfoParser {

    UpdateInfo parse(String response);
}
