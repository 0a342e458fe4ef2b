/*
 * Starts the result page with a title and address in a WebBundleBean, then calls its web view
 * client as the web view would: a received error shows the error panel, its retry button hides it
 * and loads the address again, and a started then finished load hides the loading view.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result page loads the address it is given under its title; a failed load offers a
 * retry that loads it again, and a finished load hides the loading panel.
 */
@RunWith(RobolectricTestRunner.class)
public class WebResultActivityTest {

    private static final String RESULT = "https://webapp.example/result/1";

    @Test
    public void theResultPageLoadsItsAddressAndRetriesAfterAFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebResultActivity.class)
                .putExtra("webkey", new WebBundleBean("处理结果", RESULT));
        WebResultActivity activity = Robolectric.buildActivity(WebResultActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_openurl);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View loading = activity.findViewById(R.id.loading_view);
        // The address is loaded during setup, with no call from the test.
        assertEquals(RESULT, shadowOf(web).getLastLoadedUrl());
        assertEquals("处理结果", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        client.onReceivedError(web, -2, "offline", RESULT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RequestError).getVisibility());
        // Loading another address first means the next check can only pass if the retry loaded the
        // result address again.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.bt_connect_refresh).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.RequestError).getVisibility());
        assertEquals(RESULT, shadowOf(web).getLastLoadedUrl());

        // Start and finish are called in the order a real load would send them.
        client.onPageStarted(web, RESULT, null);
        client.onPageFinished(web, RESULT);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
