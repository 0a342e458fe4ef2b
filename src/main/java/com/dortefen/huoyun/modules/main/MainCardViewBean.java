/*
 * Serializable holder that pairs an integer key with any object through plain getters and setters,
 * with no checks on either value.
 */
package com.dortefen.huoyun.modules.main;

import java.io.Serializable;

public class MainCardViewBean implements Serializable {
    private int key;
    /**
     * Typed as Object, so callers must cast the value back to its real type themselves.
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
