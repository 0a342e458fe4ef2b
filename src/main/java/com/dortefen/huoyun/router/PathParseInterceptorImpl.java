/*
 * Rewrites each path before routing by passing it through UrlHelper.wrapWebUrl, so http addresses
 * become in-app web routes and other paths return unchanged.
 */
package com.dortefen.huoyun.router;

import com.eldabex.lib.router.interceptor.IPathParseInterceptor;

/**
 * 路由跳转解析
 */
public class PathParseInterceptorImpl implements IPathParseInterceptor {

    @Override
    public String replacePath(String originalPath) {
        return UrlHelper.wrapWebUrl(originalPath);
    }
}
