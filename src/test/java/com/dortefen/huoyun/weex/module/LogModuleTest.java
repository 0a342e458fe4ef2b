package com.dortefen.huoyun.weex.module;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A Weex page logs clicks, loads and its own clicks through the "log" module; an event without its
 * parameters is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LogModuleTest {

    @Test
    public void eventsWithParametersAreLoggedAndOthersRefused() {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // the bridge hands in a map parsed from the page's JSON, which the app may add to
        Map<String, String> params = new HashMap<>(Collections.singletonMap("page_type", "weex_order_list"));
        for (String method : new String[]{"clickEvent", "nativeLoad", "eldaBexClick"}) {
            InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
            page.callModuleMethod("log", method, "click_order", params, callback);
            page.callModuleMethod("log", method, "click_order", null, callback);
            assertEquals(method, "success", ((Map<?, ?>) callback.results.get(0)).get("result"));
            assertEquals(method, "failed", ((Map<?, ?>) callback.results.get(1)).get("result"));
        }
    }
}
