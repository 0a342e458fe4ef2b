/*
 * Callback contract: accept2 receives one value of type T.
 */
package com.dortefen.huoyun.modules;

/**
 * 接口回调
 */
public abstract interface ValueCallback<T> {

    public abstract void accept2(T val);
}
