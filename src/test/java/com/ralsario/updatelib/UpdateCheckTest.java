/*
 * Starts one local JDK HttpServer that answers the version-check path with a JSON body, and points
 * the update host system property at it. The version type in the body comes from a static field
 * that each test sets. check() calls AppUpdateHelper.checkUpdate from a bare activity, asserts
 * that UpdateLibActivity was started, and creates that activity from the same intent. It then
 * waits until the callback has stored the UpdateInfo and a dialog has been shown. The tests read
 * the handler's recorded query and the dialog's views to tell the optional layout from the forced
 * one.
 */
package com.ralsario.updatelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.utils.AppUpdateHelper;
import com.ralsario.updatelib.bean.UpdateInfo;
import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.view.UpdateLibActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.ralsario.updatelib.utlis.ReleaseHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version check: the signed GET goes to the update host of the host setting; type 1 opens the
 * optional-update dialog with its "later" row, any other type the forced dialog without it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Setting this property to the local server's address is how the update library is sent to the
     * stub instead of a real host.
     */
    private static final String GROUP = WeexDebugUtil.KEY_HOST + ".升级地址";

    private static HttpServer server;
    /**
     * The server's handler thread reads type and writes query while the test thread does the
     * opposite, so both are volatile.
     */
    private static volatile int type;
    private static volatile String query;

    /**
     * One server for the class: the update library keeps the address of its first check for the
     * rest of the process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.start();
        // Port 0 lets the system choose a free port, which is read back when the property is
        // built. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/guest/versioncheck", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The raw query is kept so a test can check the parameters the version check
                // actually sent.
                query = exchange.getRequestURI().getRawQuery();
                // The body is built for each request from the current type, so one handler serves
                // both the optional case (1) and the forced case (2).
                byte[] body = ("{\"code\":0,\"codeMsg\":\"ok\",\"data\":{\"type\":" + type
                        + ",\"url\":\"http://127.0.0.1/huoyun-5.2.0.apk\",\"content\":\"修复问题，提升稳定性\",\"newVer\":\"5.2.0\"}}")
                        .getBytes(StandardCharsets.UTF_8);
                // The exact body length is sent as the content length, so the client reads the
                // whole JSON and the exchange completes when the stream is closed.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The base URL ends with a slash, and the version-check path is served under it.
        System.setProperty(GROUP, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(GROUP);
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private Dialog check(int serverType, final UpdateInfo[] found) throws Exception {
        // This is set before the request goes out so the handler writes this test's type into the
        // response.
        type = serverType;
        ReleaseHelper.release(UpdateOptions.getInstance()); // the update check an earlier test left open keeps its address
        // The bare activity only hosts the call. checkUpdate starts UpdateLibActivity from it, and
        // that start is then read from this activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateHelper.checkUpdate(host, true, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                found[0] = updateInfo;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UpdateLibActivity.class.getName(), started.getComponent().getClassName());
        // Creating UpdateLibActivity with the started intent runs the screen that performs the
        // request and shows the dialog.
        Robolectric.buildActivity(UpdateLibActivity.class, started).setup();
        // Both conditions are needed, because the success callback and the dialog can arrive at
        // different times.
        TestBackend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found[0] != null && ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateShowsLaterRow() throws Exception {
        UpdateInfo[] found = new UpdateInfo[1];
        Dialog dialog = check(1, found);
        // The query must carry curver=5.1.3, the current version the check reports to the server.
        assertTrue(query.contains("curver=5.1.3"));
        assertEquals("http://127.0.0.1/huoyun-5.2.0.apk", found[0].getDownloadUrl());
        assertEquals("修复问题，提升稳定性", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Type 1 keeps the cancel row visible with its "以后再说" button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lineLay_cancel).getVisibility());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
    }

    @Test
    public void forcedUpdateHidesLaterRow() throws Exception {
        UpdateInfo[] found = new UpdateInfo[1];
        Dialog dialog = check(2, found);
        assertNotNull(found[0]);
        // Type 2 hides the cancel row, so the dialog offers only the "升级" button.
        assertEquals(View.GONE, dialog.findViewById(R.id.lineLay_cancel).getVisibility());
        assertEquals("升级", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
    }
}
