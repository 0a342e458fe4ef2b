package com.dortefen.financial.borrow;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loan page: the URL the key check returned is loaded under the loan title bar, and the page gets
 * the native bridge as window.android, which answers the SDK version.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowPageTest {

    @Test
    public void loanPageLoadsWithBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowActivity.class)
                .putExtra("url", "https://loan.example/home").putExtra("app_key", "kg_user");
        BorrowActivity activity = Robolectric.buildActivity(BorrowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.borrow_toolbar_title));
        WebView web = find(activity.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("https://loan.example/home", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        assertTrue(bridge instanceof JavascriptMutual);
        assertEquals("2.0.0", ((JavascriptMutual) bridge).getAppVersion());
        assertTrue(web.getSettings().getUserAgentString().endsWith("JRXJSDK Release_2.0.0"));
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
