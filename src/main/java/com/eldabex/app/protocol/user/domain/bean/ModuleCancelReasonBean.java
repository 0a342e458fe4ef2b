package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

/**
 * Why an order was cancelled, as the cancelled-order page shows it.
 */
public class ModuleCancelReasonBean implements Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
