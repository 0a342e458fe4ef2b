/*
 * Tests the "interactive" module's round trip. One page asks it to open a bundle file as a dialog
 * activity, and the test starts that activity from the captured intent. A second WXSDKInstance
 * bound to the dialog then dismisses it with a result. The opener's callback must get that result
 * exactly once, the dialog must finish and the opening page must stay. The other module tests in
 * this package use Recorder as a callback that keeps every value it receives.
 */
package com.dortefen.huoyun.weex.module;

import android.content.Intent;
import android.os.Looper;

import com.dortefen.huoyun.weex.WeexDiaLogUtilActivity;
import com.eldabex.weex.sdk.ui.SyWxIndexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Weex page opens another Weex page as a dialog; what the dialog page hands back when it is
 * dismissed reaches the opener's callback, and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveModuleTest {

    /**
     * Plain and keep-alive invocations go into one list in arrival order, so a test can read the
     * n-th reply by index whichever way the module answers.
     */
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
    public void weightDialogHandsBackTheWeightAndCloses() throws Exception {
        SyWxIndexActivity page = Robolectric.buildActivity(SyWxIndexActivity.class).setup().get();
        WXSDKInstance opener = new WXSDKInstance(page);
        Recorder openerCallback = new Recorder();
        // A temp file holds a minimal bundle whose first line carries the framework header. Its
        // path is passed as the page url, and the started intent must carry the same path.
        File bundle = File.createTempFile("weight", ".weex.js");
        Files.write(bundle.toPath(), "// { \"framework\": \"Vue\" } weight".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> options = new HashMap<>();
        options.put("type", "1");
        options.put("url", bundle.getPath());
        options.put("key", "weight");

        opener.callModuleMethod("interactive", "showInteractiveWithParam", options, openerCallback);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexDiaLogUtilActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bundle.getPath(), started.getStringExtra("url"));
        assertEquals("weight", started.getStringExtra("key"));
        // The dialog is built from the captured intent, so it gets the same url and key extras.
        // Idling the main looper runs the work it posted, after which it must still be open.
        WeexDiaLogUtilActivity dialog = Robolectric.buildActivity(WeexDiaLogUtilActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isFinishing());

        WXSDKInstance dialogPage = new WXSDKInstance(dialog);
        Recorder dismissCallback = new Recorder();
        Map<String, Object> choice = new HashMap<>();
        choice.put("weight", "3吨");
        dialogPage.callModuleMethod("interactive", "dismissInteractiveWithParam", choice, dismissCallback);

        assertEquals(1, openerCallback.results.size());
        Map<?, ?> reply = (Map<?, ?>) openerCallback.results.get(0);
        assertEquals("success", reply.get("result"));
        assertEquals(choice, reply.get("data"));
        assertEquals("success", ((Map<?, ?>) dismissCallback.results.get(0)).get("result"));
        assertTrue("the dialog is closed", dialog.isFinishing());
        assertFalse(page.isFinishing());

        // A second dismiss on the same dialog must not reach the opener again, so the opener's
        // reply count stays at one.
        dialogPage.callModuleMethod("interactive", "dismissInteractiveWithParam", choice, dismissCallback);
        assertTrue("the opener is answered once", openerCallback.results.size() == 1);
    }
}
