/*
 * Holds the tag used as the dynamic-route preferences file name and key prefix.
 */
package com.eldabex.lib.router;

public class SYRouterConstans {
    public final static String TAG = "sy_router";
}
