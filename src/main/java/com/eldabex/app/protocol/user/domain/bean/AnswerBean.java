/*
 * Serializable holder for an int answer code, answer text and an icon string.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;


/**
 * With no declared serialVersionUID, Java derives one from the class shape, so changing its
 * members changes that id.
 */
public class AnswerBean implements Serializable{

    private int ansCode;
    private String ansContent;
    private String icon;

    public int getAnsCode() {
        return ansCode;
    }

    public void setAnsCode(int ansCode) {
        this.ansCode = ansCode;
    }

    public String getAnsContent() {
        return ansContent;
    }

    public void setAnsContent(String ansContent) {
        this.ansContent = ansContent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
