/*
 * Abstract Serializable base, so every subclass is serializable.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
    private static final String TAG = "BaseBean.java";
}
