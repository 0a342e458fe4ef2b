package com.dortefen.huoyun.bean;

import java.io.Serializable;

/**
 * One preset cancel reason: the code sent back as reasonCode and the text shown.
 */
public class CancelResonBean implements Serializable {
    private int code;
    private String text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
