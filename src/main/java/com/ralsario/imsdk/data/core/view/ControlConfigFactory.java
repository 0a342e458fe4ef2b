package com.ralsario.imsdk.data.core.view;

import android.net.Uri;

import com.ralsario.imsdk.data.core.control.ControlConfig;

import unnamed.WeexDebugUtil;

/**
 * Channel address from the host setting (group "IM长连接地址", e.g. tcp://127.0.0.1:9000);
 * online builds use the production address.
 */
public class ControlConfigFactory {
    public static final String URL_GROUP_IM_HOST = "IM长连接地址";
    private static final String ONLINE_HOST = "tcp://im.example:9000";
    private static final long TIMEOUT = 10000;

    public static ControlConfig create() {
        String address = WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName(URL_GROUP_IM_HOST) : ONLINE_HOST;
        Uri uri = Uri.parse(address);
        return new ControlConfig(uri.getHost(), uri.getPort(), TIMEOUT);
    }
}
