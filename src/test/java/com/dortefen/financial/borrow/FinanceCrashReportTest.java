package com.dortefen.financial.borrow;

import android.app.Application;

import com.dortefen.huoyun.TestBackend;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * N5: the loan module set up by the application catches a crash on any thread and reports it as
 * a JRCrash event (client hj_sdk) to the reporter host; once sent, the cached events are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceCrashReportTest {
    private static final String GROUP = WeexDebugUtil.KEY_HOST + ".金融地址";

    private HttpServer server;
    private volatile String posted;

    @After
    public void stopServer() {
        System.clearProperty(GROUP);
        server.stop(0);
    }

    @Test
    public void crashOnAThreadIsReported() throws Exception {
        TestBackend.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int len; (len = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, len);
            }
            posted = body.toString("UTF-8");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty(GROUP, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("loan page state lost");
        });
        worker.start();
        worker.join();
        TestBackend.idleUntil(() -> posted != null && posted.contains("JRCrash"));

        JSONArray events = new JSONArray(posted);
        JSONObject crash = events.getJSONObject(events.length() - 1);
        assertEquals("JRCrash", crash.getString("event"));
        assertEquals("hj_sdk", crash.getString("client"));
        assertTrue(crash.getString("value").contains("loan page state lost"));
        TestBackend.idleUntil(() -> !new File(app.getFilesDir(), "jr_report.txt").exists());
    }
}
