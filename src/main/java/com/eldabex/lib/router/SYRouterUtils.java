package com.eldabex.lib.router;

import android.text.TextUtils;

public class SYRouterUtils {
    /**
     * "/order/detail" gives "order". "/order" has no second slash, so substring throws.
     */
    public static String getGroupFromPath(String path){
        return (!TextUtils.isEmpty(path) && path.startsWith("/"))? path.substring(1,path.indexOf("/",1)):null;
    }
}
