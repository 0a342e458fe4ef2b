package com.eldabex.lib.router.interceptor;

import android.content.Context;
import android.os.Bundle;

/**
 * Sees every url SYRouter is asked to open, after the path rewrite; it either lets the router go on
 * or takes the url over.
 */
public interface IAutoLinkInterceptor {
    void doInterceptor(Context context, String url, Bundle bundle, int requestCode, IInterceptorCallBack callBack);
}
