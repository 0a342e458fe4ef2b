package com.ralsario.updatelib.bean;

/**
 * 升级类型：可选 / 强制
 */
public enum UpdateType {
    CHOOSE, FORCE
}
