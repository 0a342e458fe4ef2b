package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

/**
 * One way to pay for an order that the order config offers (code, name); isDefault "1" marks the
 * preselected one.
 */
public class OrderPayMode implements Serializable {
    private String code;
    private String name;
    private String isDefault;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
