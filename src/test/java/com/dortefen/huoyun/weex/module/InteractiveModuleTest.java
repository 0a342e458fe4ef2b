package com.dortefen.huoyun.weex.module;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.weex.WeexDiaLogUtilActivity;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page opens another Weex page as a dialog; what the dialog page hands back when it closes
 * reaches the opener's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveModuleTest {

    static class Recorder implements JSCallback {
        final List<Object> results = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            results.add(data);
        }
    }

    @Test
    public void dialogResultReachesTheOpenersCallback() throws Exception {
        SyWeexSDKEngine.registerModule("interactive", InteractiveModule.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance opener = new WXSDKInstance(host);
        Recorder openerCallback = new Recorder();
        Map<String, Object> options = new HashMap<>();
        options.put("type", "1");
        options.put("url", "carType/select.weex.js");
        options.put("key", "carType");

        opener.callModuleMethod("interactive", "showInteractiveWithParam", options, openerCallback);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexDiaLogUtilActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("carType/select.weex.js", started.getStringExtra("url"));
        assertEquals("carType", started.getStringExtra("key"));

        WXSDKInstance dialogPage = new WXSDKInstance(host);
        Recorder dismissCallback = new Recorder();
        Map<String, Object> choice = new HashMap<>();
        choice.put("carTypeId", "3");
        dialogPage.callModuleMethod("interactive", "dismissInteractiveWithParam", choice, dismissCallback);

        assertEquals(1, openerCallback.results.size());
        Map<?, ?> reply = (Map<?, ?>) openerCallback.results.get(0);
        assertEquals("success", reply.get("result"));
        assertEquals(choice, reply.get("data"));
        assertEquals("success", ((Map<?, ?>) dismissCallback.results.get(0)).get("result"));

        dialogPage.callModuleMethod("interactive", "dismissInteractiveWithParam", choice, dismissCallback);
        assertTrue("the opener is answered once", openerCallback.results.size() == 1);
    }
}
