/*
 * Answers a web page's login request. When a user is already logged in, the plugin callback gets
 * the uid and phone at once. Otherwise the callback is parked in the caller's map under the source
 * page name, and the login page opens with that name as whereFrom, so the caller can later find
 * and complete that callback.
 */
package com.dortefen.huoyun.cordovaweb;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.veldetra.plugins.CD58BasePlugin;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.helper.UserHelper;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class CD58UtilsPluginUtil {
    public static void goLogin(Context context, String fromPage, CD58BasePlugin plugin, CallbackContext callbackContext, HashMap<String, CallbackContext> callbackContextHashMap){
        if (UserHelper.newInstance().isLogin()) {
            plugin.success(callbackContext, getLoginJsonObject());
        } else {
            Bundle bundle=new Bundle();
            bundle.putString("whereFrom",fromPage);
            // The map is keyed by page name, so a second request from the same page replaces the
            // callback parked earlier.
            callbackContextHashMap.put(fromPage, callbackContext);
            SYRouter.getInstance().autoLink(context,"/login/loginPage",bundle);
        }
    }

    @NonNull
    static JSONObject getLoginJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", UserHelper.newInstance().getUid());
            json.put("phone", UserHelper.newInstance().getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
