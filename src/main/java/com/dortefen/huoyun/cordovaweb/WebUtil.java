/*
 * Opens web pages by URL. The two shorter startWeb overloads fill a missing title and key with
 * empty strings and pass on to the four-argument form, which packs URL, title and key into a
 * bundle bean and routes to "/web/newPage". makeIntent puts the same bean into an Intent that the
 * caller starts itself.
 */
package com.dortefen.huoyun.cordovaweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldabex.lib.router.SYRouter;

public class WebUtil {

    /**
     * 跳转web
     */
    public static void startWeb(Context context, String uRL) {
        // Delegates with empty title and key, so all guarding happens in the four-argument form.
        startWeb(context, uRL, "", "");
    }
    
    /**
     * 跳转web
     */
    public static void startWeb(Context context, String uRL, String title) {
        startWeb(context, uRL, title, "");
    }

    /**
     * 跳转web
     */
    public static void startWeb(Context context, String url, String title, String key) {

        // A null context or a null or empty URL ends the call quietly: nothing is opened and
        // nothing is thrown.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        //跳转到新的activity
        EldaBexWebBundleBean bean = new EldaBexWebBundleBean();
        bean.setActivity_title(title);
        bean.setWeb_url(url);
        bean.setKey(key);
        Bundle bundle = new Bundle();
        // The receiving page reads the bean under the "webkey" key; makeIntent uses the same key,
        // so both routes deliver the bean in the same form.
        bundle.putSerializable("webkey", bean);
        // Navigation goes through the router by path rather than through a named Activity class.
        SYRouter.getInstance().autoLink(context, "/web/newPage",
                bundle);
    }

    /**
     * put信息
     */
    public static Intent makeIntent(Context context, String url, String title, String key) {

        // No null or empty check here, and it targets EldaBexWebActivity directly rather than going
        // through PageRouter.
        Intent webIntent = new Intent(context, EldaBexWebActivity.class);
        EldaBexWebBundleBean bean = new EldaBexWebBundleBean();
        bean.setActivity_title(title);
        bean.setWeb_url(url);
        bean.setKey(key);
        // Stored as a Serializable extra under the same "webkey" key used by startWeb.
        webIntent.putExtra("webkey", bean);
        return webIntent;
    }
}
