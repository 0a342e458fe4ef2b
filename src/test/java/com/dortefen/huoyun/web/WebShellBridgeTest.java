package com.dortefen.huoyun.web;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dortefen.huoyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web shell's JS bridge: the page signals queued messages, the shell fetches the queue, and the
 * handler the page names (setRightNavbarItem) does its work.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShellBridgeTest {

    @Test
    public void pageCallsRegisteredHandlerByName() throws Exception {
        WebBundleBean bean = new WebBundleBean();
        bean.setTitle("活动");
        bean.setWeb_url("file:///android_asset/index.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebBundleBean.WEB_SERIALIZABLE_KEY, bean);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = ((JSWebView) activity.findViewById(R.id.webview)).getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();

        client.shouldOverrideUrlLoading(page, "wvjbscheme://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(page).getLastLoadedUrl());

        String queue = "[{\"handlerName\":\"setRightNavbarItem\",\"callbackId\":\"cb1\","
                + "\"data\":\"{\\\"paraments\\\":{\\\"title\\\":\\\"规则\\\",\\\"url\\\":\\\"https://app.example/rule\\\"}}\"}]";
        client.shouldOverrideUrlLoading(page, "wvjbscheme://return/_fetchQueue/" + queue);
        shadowOf(Looper.getMainLooper()).idle();

        Button right = (Button) activity.findViewById(R.id.btn_right_tip_web);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());
    }
}
