/*
 * Lets a hook supply its own SYLocation as the location result.
 */
package com.eldabex.app.lib.location.intercepters;

import com.eldabex.app.lib.location.SYLocation;

/**
 * 定位结果拦截器
 */
public interface SYMapLocationResultInterceptor {
    SYLocation getHookLatLng();
}
