package com.eldabex.app.lib.location;

/**
 * 定位回调接口
 */
public interface SYLocationListener {
    /**
     * 定位结果回调
     *
     * @param location 定位结果
     */
    void onLocationChanged(SYLocation location);
}
