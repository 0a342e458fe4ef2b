/*
 * Robolectric tests cover LogCollector's upload path. Before each test an HttpServer on a free
 * loopback port listens on /apk/uplog, queues the unzipped text of each posted body and answers
 * "1". UrlConfig.LOG_URL points at this server during the test and is restored afterwards. The
 * first test logs an event through LogReporter and fires CheckAlarmReceiver until the event
 * reaches this server. The second sends to TestBackend and waits for the zip files to leave the
 * origin pending dir. The third checks the time AlarmScheduler gives the next check alarm.
 */
package com.ralsario.platform.logcollector.androidsdk.collector;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.utils.LogReporter;
import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.UrlConfig;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.exception.LogCollectorSDKException;
import com.ralsario.platform.logcollector.androidsdk.schedule.AlarmScheduler;
import com.ralsario.platform.logcollector.androidsdk.schedule.CheckAlarmReceiver;
import com.ralsario.platform.logcollector.androidsdk.utils.FileUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log collector: an event a page logs through LogReporter is written to the current log file;
 * the check alarm rolls the file, and the finished file is zipped and posted to the log host,
 * which acknowledges with "1"; a file the host took is deleted. The check alarm comes one upload
 * interval after the last upload.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    private HttpServer server;
    private final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<String>();
    /**
     * The value read when the test instance is built, before startServer overwrites it; stopServer
     * restores it.
     */
    private final String logUrl = UrlConfig.LOG_URL;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when LOG_URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apk/uplog", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The handler runs on the server's thread, so the thread-safe queue hands each
                // unzipped batch to the test thread.
                uploads.add(unzipBody(readAll(exchange.getRequestBody())));
                byte[] ok = "1".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, ok.length);
                OutputStream out = exchange.getResponseBody();
                out.write(ok);
                out.close();
            }
        });
        server.start();
        UrlConfig.LOG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/uplog/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        UrlConfig.LOG_URL = logUrl;
    }

    @Test
    public void flushedBatchArrivesAtLogHost() throws Exception {
        try {
            LogCollector.init(RuntimeEnvironment.getApplication(), AppEnum.EldaBexUserClient, "13800000000", "42", "北京", "-", "1", 3, false);
        } catch (LogCollectorSDKException alreadyStarted) {
            // the application's start-up has already initialised the collector
        }
        // The extra map's key is looked for later in the posted batch text.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("orderId", "1001");
        // as the pages log through the app's wrapper
        LogReporter.getInstance().logMap("order_submit_click", extras);

        String batch = null;
        // Tries for up to 15 s. Each round fires the check alarm with upload_type 1 and waits up
        // to 1 s for a post. Posts that lack the event are skipped, because files written earlier
        // may arrive first.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Intent alarm = new Intent(RuntimeEnvironment.getApplication(), CheckAlarmReceiver.class).putExtra("upload_type", 1);
            // The receiver is created and called directly instead of waiting for AlarmManager to
            // fire it.
            new CheckAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
            String posted = uploads.poll(1, TimeUnit.SECONDS);
            if (posted != null && posted.contains("event_id=order_submit_click")) {
                batch = posted;
                break;
            }
        }
        assertNotNull("no log batch reached the log host", batch);
        // The batch text holds key=value pairs, so the event type and the extra's key can be found
        // by substring.
        assertTrue(batch.contains("event_type=click"));
        assertTrue(batch.contains("orderId"));
    }

    @Test
    public void aFileTheLogHostTookIsDeleted() throws Exception {
        TestBackend.start();
        // the host setting's log address: the backend stand-in
        UrlConfig.LOG_URL = logUrl;
        try {
            LogCollector.init(RuntimeEnvironment.getApplication(), AppEnum.EldaBexUserClient, "13800000000", "42", "北京", "-", "1", 3, false);
        } catch (LogCollectorSDKException alreadyStarted) {
            // the application's start-up has already initialised the collector
        }
        LogReporter.getInstance().logMap("order_submit_click", new HashMap<String, String>());

        long end = System.currentTimeMillis() + 15000;
        // Fires the check alarm every 200 ms until posted() finds an apk/uplog record or 15 s
        // pass.
        while (!posted() && System.currentTimeMillis() < end) {
            Intent alarm = new Intent(RuntimeEnvironment.getApplication(), CheckAlarmReceiver.class).putExtra("upload_type", 1);
            new CheckAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
            Thread.sleep(200);
        }
        assertTrue("no log file reached the log host", posted());
        // Waits until no .zip file is left in the origin pending directory, which shows the
        // accepted file was deleted.
        TestBackend.idleUntil(() -> {
            for (File f : FileUtils.listFiles(AppState.pendingUploadTag + "/origin/")) {
                if (f.getName().endsWith(".zip")) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * True once any record in FreightServer.uploads has a kind ending in apk/uplog.
     */
    private static boolean posted() {
        for (JSONObject upload : FreightServer.uploads()) {
            if (upload.getString("kind").endsWith("apk/uplog")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void uploadCheckComesAnIntervalAfterTheLastUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The collector's context is swapped for the test application, and the finally block puts
        // it back for other tests.
        Context collectorContext = AppState.appContext;
        AppState.appContext = app;
        try {
            // Worked example: the last upload was 60 000 ms ago and the interval is 180 s, so the
            // alarm is due at lastUpload + 180 000, which is 120 s from now rather than 180 s.
            long lastUpload = System.currentTimeMillis() - 60000;
            // commit writes synchronously, so the value is stored before the scheduler reads it.
            app.getSharedPreferences("logdata", Context.MODE_PRIVATE).edit().putLong("lastuploadtime", lastUpload).commit();
            // interval in seconds, as LogCollector.init hands it on
            AlarmScheduler.startAlarm(180, LogCollector.UploadType.ORIGIN_URL);
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            assertEquals(lastUpload + 180000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        } finally {
            AppState.appContext = collectorContext;
        }
    }

    /**
     * Copies the stream to its end in 8 KiB chunks and leaves the stream open.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * The multipart body carries the zipped log file: its entry text is what the server stores.
     */
    private static String unzipBody(byte[] body) throws IOException {
        // Scans for a 'P','K' byte pair and opens a ZipInputStream from that offset, skipping the
        // multipart headers in front of it. If no entry can be read there, scanning continues. It
        // returns the first entry's text, or an empty string if no offset yields an entry.
        for (int i = 0; i + 1 < body.length; i++) {
            if (body[i] == 'P' && body[i + 1] == 'K') {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, i, body.length - i));
                if (zip.getNextEntry() != null) {
                    return new String(readAll(zip), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
