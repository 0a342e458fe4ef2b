/*
 * Describes one menu grid cell: a menu code, icon, display name, jump URL, label and an int
 * red-point value, each declared next to its own getter and setter. It is Serializable with no
 * serialVersionUID, and @SuppressWarnings hides that warning, so the JVM computes the ID from the
 * class shape.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyGridBean implements Serializable{
    private String menuCode;

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuCode() {
        return menuCode;
    }

    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String jumpurl;

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    /**
     * An int that is 0 when unset. The shown code places no range on it.
     */
    private int redpoint;

    public void setRedpoint(int redpoint) {
        this.redpoint = redpoint;
    }

    public int getRedpoint() {
        return redpoint;
    }
    
    /**
     * Spelled lable, and the getter and setter use the same spelling, so any mapping by property
     * name must match it.
     */
    private String lable;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

}
