package com.dortefen.financial.borrow;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;

/**
 * The loan module set up by the application catches a crash on any thread and reports it as
 * a JRCrash event (client hj_sdk) to the reporter host, which keeps it; once sent, the cached
 * events are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceCrashReportTest {

    private static JSONObject reportedCrash() {
        JSONObject found = null;
        for (JSONObject upload : FreightServer.uploads()) {
            JSONObject event = upload.getJSONObject("params");
            if ("report".equals(upload.getString("kind")) && "JRCrash".equals(event.getString("event"))
                    && event.getString("value").contains("loan page state lost")) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void crashOnAThreadIsReported() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("loan page state lost");
        });
        worker.start();
        worker.join();
        TestBackend.idleUntil(() -> reportedCrash() != null);

        JSONObject crash = reportedCrash();
        assertEquals("hj_sdk", crash.getString("client"));
        TestBackend.idleUntil(() -> !new File(app.getFilesDir(), "jr_report.txt").exists());
    }
}
