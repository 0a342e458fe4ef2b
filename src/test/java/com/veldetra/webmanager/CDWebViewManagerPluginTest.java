/*
 * Opens CDBaseWebActivity on a local Cordova bundle page and finds its CDWebView. It then calls
 * the "_cordovaNative" JavaScript interface that Cordova's SystemWebViewEngine registers, as the
 * page itself would. The reply is read back as the last URL the web view loaded, which is a
 * javascript:cordova.callbackFromNative call carrying the callback id, a success flag and the
 * message. Each test opens its own activity, so cached data is only shared within one test.
 */
package com.veldetra.webmanager;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralsario.djwebshellcomponent.R;
import com.veldetra.Util.WebBundleBean;
import com.veldetra.activity.CDBaseWebActivity;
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
 * The page calls Cordova plugins by service and action; CDWebViewManager does the work and the
 * result goes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CDWebViewManagerPluginTest {

    private CDBaseWebActivity activity;
    private CDWebView webView;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CDBaseWebActivity.class);
        intent.putExtra("webkey", new WebBundleBean("", "file:///android_asset/cordova/bundle/index.html"));
        activity = Robolectric.buildActivity(CDBaseWebActivity.class, intent).setup().get();
        webView = (CDWebView) activity.findViewById(R.id.webview);
    }

    /**
     * Runs one bridge call, then idles the main looper so that work posted by the plugin and the
     * reply URL load finish before the URL is read. The args are a JSON array string, as Cordova
     * passes them.
     */
    private String exec(String service, String action, String callbackId, String args) {
        SystemWebViewEngine.ExposedJsApi bridge =
                (SystemWebViewEngine.ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        bridge.exec(service, action, callbackId, args);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void setTitleActionSetsTheShellTitleAndAnswersThePage() {
        open();
        // The title arrives percent-encoded, and the assertion expects the shell to show it as
        // plain text.
        String reply = exec("CD58UtilsPlugin", "setTitle", "title1", "[\"%E8%BF%90%E8%B4%B9%E8%AF%B4%E6%98%8E\"]");

        assertEquals("运费说明", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The true after the callback id marks success, and the message carries msgKey "success".
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('title1',true,"));
        assertTrue(reply, reply.contains("\"msgKey\":\"success\""));
    }

    @Test
    public void cachePluginKeepsDataForTheNextRead() {
        open();
        // The reply to saveData is not checked. Only the later getData under the same key shows
        // that the object was kept.
        exec("CD58CachePlugin", "saveData", "save1", "[\"route\",{\"from\":\"北京西站\"}]");
        String reply = exec("CD58CachePlugin", "getData", "get1", "[\"route\"]");

        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('get1',true,"));
        assertTrue(reply, reply.contains("北京西站"));
    }

    @Test
    public void readingAKeyNeverSavedAnswersNoData() {
        open();
        String reply = exec("CD58CachePlugin", "getData", "get2", "[\"never-saved\"]");

        // A key never saved answers with false and msgKey "nodata" rather than an empty success.
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('get2',false,"));
        assertTrue(reply, reply.contains("\"msgKey\":\"nodata\""));
    }
}
