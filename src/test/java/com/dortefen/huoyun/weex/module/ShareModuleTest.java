/*
 * Checks the replies of the "share" module for a page on a FragmentActivity. The first test sends
 * a JSON description with one panel, builds the share activity from the captured intent and clicks
 * its first grid cell, expecting "failed" back. The second reads the WeChat check, then calls
 * shareWithParam first without and then with an image url.
 */
package com.dortefen.huoyun.weex.module;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.ralsario.sharelib.R;
import com.ralsario.sharelib.ShareDialogActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "share" module opens the share panel for a Weex page and hands its outcome back, checks for
 * WeChat, and shares a web page directly when all its fields are given.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    /**
     * Returns the result field of the i-th reply. Each test reuses one recorder, so i counts the
     * calls made so far.
     */
    private static Object result(InteractiveModuleTest.Recorder callback, int i) {
        return ((Map<?, ?>) callback.results.get(i)).get("result");
    }

    @Test
    public void thePanelOutcomeReachesThePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        String json = "{\"title\":\"邀请好友\",\"content\":\"领券\",\"panels\":["
                + "{\"panelKey\":\"qq\",\"panelData\":{\"mediaType\":\"link\",\"url\":\"https://h5.example/invite\"}}]}";

        page.callModuleMethod("share", "share", json, callback);
        Intent panel = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareDialogActivity.class.getName(), panel.getComponent().getClassName());
        ShareDialogActivity sheet = Robolectric.buildActivity(ShareDialogActivity.class, panel).setup().get();
        GridView cells = sheet.findViewById(R.id.gridView);
        // The cell view is taken from the adapter rather than from a laid-out grid, then clicked
        // directly to pick the first panel.
        cells.getAdapter().getView(0, null, cells).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("failed", result(callback, 0));
    }

    @Test
    public void weChatCheckAndDirectShareAnswerThePage() {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        page.callModuleMethod("share", "getWechatLiensceCallback", callback);
        assertEquals("failed", result(callback, 0));

        Map<String, String> params = new HashMap<>();
        params.put("url", "https://h5.example/invite");
        params.put("title", "邀请好友");
        params.put("text", "领券");
        // With url, title and text but no imgUrl, the direct share fails. Adding imgUrl to the
        // same map makes the third call succeed.
        page.callModuleMethod("share", "shareWithParam", params, callback);
        assertEquals("failed", result(callback, 1));
        params.put("imgUrl", "https://h5.example/logo.png");
        page.callModuleMethod("share", "shareWithParam", params, callback);
        assertEquals("success", result(callback, 2));
    }
}
