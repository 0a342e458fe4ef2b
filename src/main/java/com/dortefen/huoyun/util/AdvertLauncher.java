package com.dortefen.huoyun.util;

import android.content.Context;

import com.eldabex.lib.router.SYRouter;

/**
 * Opens the app page an advert's scheme link (eldabex://...) names, through the router.
 */
public class AdvertLauncher {

    public static boolean canHandle(String schemeUrl) {
        return schemeUrl != null && schemeUrl.startsWith("eldabex://");
    }

    public static void handle(Context context, String schemeUrl) {
        SYRouter.getInstance().autoLink(context, schemeUrl);
    }
}
