/*
 * Holds one navigation entry's configuration: a numeric code, a name, a default marker, a jump
 * URL, a sort key and an icon URL, each with a plain getter and setter.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or removing fields changes the
 * computed ID.
 */
public class NavigationConfBean implements Serializable{

    private int navigationCode;

    private String navigationName;

    /**
     * A String rather than a boolean, so callers must compare its text. It is null until set.
     */
    private String isDefault;

    private String jumpUrl;

    /**
     * An int that is 0 when unset. Nothing here sorts by it, so ordering is up to the caller.
     */
    private int orderKey;

    private String iconUrl;

    public int getNavigationCode() {
        return navigationCode;
    }

    public void setNavigationCode(int navigationCode) {
        this.navigationCode = navigationCode;
    }

    public String getNavigationName() {
        return navigationName;
    }

    public void setNavigationName(String navigationName) {
        this.navigationName = navigationName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
