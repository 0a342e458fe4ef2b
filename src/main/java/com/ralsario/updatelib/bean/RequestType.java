/*
 * Names the two request methods a caller can pick: GET and POST.
 */
package com.ralsario.updatelib.bean;

/**
 * 请求方式
 */
public enum RequestType {
    GET, POST
}
