package com.eldabex.app.lib.common.bean;

import java.util.List;

/**
 * A server answer whose payload is a list.
 */
public class ListDataBean<T> {
    public int code;
    public String message;
    public List<T> data;
}
