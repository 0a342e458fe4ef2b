package com.ralsario.imsdk.ui.beans;

/**
 * A quick phrase of the chat's word template panel.
 */
public class Word {
    private final String msg;

    public Word(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
