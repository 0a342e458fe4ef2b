package com.eldabex.app.protocol.user.domain.bean.business;

import java.io.Serializable;

/**
 * The announcement a car type carries; kept as the server sends it.
 */
public class AnnounceBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
