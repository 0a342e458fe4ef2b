package com.eldabex.lib.router.interceptor;

/**
 * Rewrites a url before SYRouter opens it.
 */
public interface IPathParseInterceptor {
    String replacePath(String originalPath);
}
