package com.dortefen.huoyun.model;

import java.io.Serializable;

/**
 * Where an advert leads: a page class of the app, and whether that page needs a login.
 * DEFAULT means no page of its own (the advert opens its link instead).
 */
public class AdvertTarget implements Serializable {

    public static final AdvertTarget DEFAULT = new AdvertTarget("", false);

    public final String className;
    public final boolean needLogin;

    public AdvertTarget(String className, boolean needLogin) {
        this.className = className;
        this.needLogin = needLogin;
    }

    /**
     * DEFAULT when no class is named.
     */
    public static AdvertTarget of(String className, boolean needLogin) {
        return className == null || className.length() == 0 ? DEFAULT : new AdvertTarget(className, needLogin);
    }

    private Object readResolve() {
        return className == null || className.length() == 0 ? DEFAULT : this;
    }
}
