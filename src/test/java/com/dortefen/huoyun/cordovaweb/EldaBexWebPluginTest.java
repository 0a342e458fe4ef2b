package com.dortefen.huoyun.cordovaweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebActivity;
import com.veldetra.webview.CDWebView;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web link opens the Cordova shell; the page's setTitle plugin call goes through the shell's
 * WebManager, sets the title and answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class EldaBexWebPluginTest {

    @Test
    public void pageSetTitlePluginSetsTheShellTitle() {
        Intent intent = WebActivity.createIntent(RuntimeEnvironment.getApplication(),
                "file:///android_asset/cordova/bundle/index.html", "", "");
        assertEquals(EldaBexWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(EldaBexWebActivity.class, intent).setup().get();
        CDWebView webView = (CDWebView) activity.findViewById(R.id.webview);

        SystemWebViewEngine.ExposedJsApi bridge =
                (SystemWebViewEngine.ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        bridge.exec("CD58UtilsPlugin", "setTitle", "t1", "[\"%E8%AE%A2%E5%8D%95%E8%AF%A6%E6%83%85\"]");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("订单详情", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        String reply = shadowOf(webView).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('t1',true,"));
    }
}
