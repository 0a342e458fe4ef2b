/*
 * open passes a WebBundleBean under "webkey". Its url is a backend API path, not a page address.
 * The page requests that path and loads the address the server answers into its WebView. When the
 * request is refused, the page shows the server's message with a retry button. Each retry hides
 * the error and asks again.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.web.WebBundleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom web page asks the backend for its page address and opens it; a failed request
 * shows the server's message with a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWebActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static CustomWebActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebActivity.class);
        // The second argument is the API path the page requests. The page address comes from the
        // server's answer.
        intent.putExtra("webkey", new WebBundleBean(title, url));
        return Robolectric.buildActivity(CustomWebActivity.class, intent).setup().get();
    }

    @Test
    public void pageAddressComesFromTheBackend() throws Exception {
        CustomWebActivity activity = open("新用户活动", "api/guest/getactivitydetail?activityid=1");
        final WebView web = activity.findViewById(R.id.web_openurl);
        // Polls the shadow WebView's last loaded URL until the server's address appears there.
        TestBackend.idleUntil(() -> "https://webapp.example/activity/1".equals(shadowOf(web).getLastLoadedUrl()));

        assertEquals("新用户活动", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void refusedRequestShowsTheServerMessageAndRetries() throws Exception {
        CustomWebActivity activity = open("活动", "api/guest/getactivitydetail?activityid=404");
        final View error = activity.findViewById(R.id.RequestError);
        TestBackend.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("活动不存在", ((TextView) activity.findViewById(R.id.RequestLoadingErrorText)).getText().toString());

        activity.findViewById(R.id.bt_connect_refresh).performClick();

        // Read right after the click without idling, so retry must hide the error view before any
        // answer arrives.
        assertEquals(View.GONE, error.getVisibility());
        TestBackend.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // No URL was ever loaded, so a refused request never reaches the WebView.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_openurl)).getLastLoadedUrl());
    }
}
