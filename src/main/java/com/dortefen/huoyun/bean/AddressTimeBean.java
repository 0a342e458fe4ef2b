package com.dortefen.huoyun.bean;

import java.io.Serializable;

/**
 * One row of the order info card: a label ("用车时间", "起点", ...) and its text.
 */
public class AddressTimeBean implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
