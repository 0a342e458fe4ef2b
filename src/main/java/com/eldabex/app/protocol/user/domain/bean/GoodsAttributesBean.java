/*
 * Pairs an int key with an untyped view object. The class is Serializable.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

public class GoodsAttributesBean implements Serializable{
    private int key;
    /**
     * Callers must cast on read. Serializing the bean throws NotSerializableException if this
     * object is not Serializable.
     */
    private Object mainViewBean;


    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Object getMainViewBean() {
        return mainViewBean;
    }

    public void setMainViewBean(Object mainViewBean) {
        this.mainViewBean = mainViewBean;
    }
}
