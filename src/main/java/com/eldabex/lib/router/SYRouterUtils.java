package com.eldabex.lib.router;

import android.text.TextUtils;

public class SYRouterUtils {
    /**
     * "/order/detail" gives "order". "/order" has no second slash, so it gives "order".
     */
    public static String getGroupFromPath(String path){
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) return null;
        int end = path.indexOf("/",1);
        return end < 0 ? path.substring(1) : path.substring(1,end);
    }
}
