/*
 * Starts a local HTTP server on a free port and points the finance host setting at it through a
 * system property. It then configures BorrowManager with key kg_user and a secret. Each test sets
 * the JSON the server answers, calls startVerify from a plain activity and idles until the outcome
 * appears. An accepted key yields the started BorrowActivity intent and the posted form; a refused
 * key yields the server's toast, with nothing started.
 */
package com.dortefen.financial.borrow;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.TestBackend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the loan product: the signed app-key check goes to the finance host of the host
 * setting; a key the server accepts opens the loan page at the URL it returns, a refused key
 * shows the server's message and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowVerifyTest {
    /**
     * Property name of the finance host entry under the host settings key; it is set for each test
     * and cleared after it.
     */
    private static final String GROUP = WeexDebugUtil.KEY_HOST + ".金融地址";

    private HttpServer server;
    /**
     * answer and form are passed between the server thread and the test thread, hence volatile.
     */
    private volatile String answer;
    private volatile String form;

    @Before
    public void startServer() throws Exception {
        TestBackend.start();
        // Port 0 lets the system pick a free port; the real port is read back for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hj/sdk/admin/verify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads the request body to end of stream, so form holds the whole posted form.
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                form = body.toString("UTF-8");
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // Sends the exact byte length of the UTF-8 answer, which differs from the
                // character count for the non-ASCII message in the refusal test.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        // Set before the manager is built and before any check runs.
        System.setProperty(GROUP, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        new BorrowManager.Builder().setContext(RuntimeEnvironment.getApplication())
                .setAppKey("kg_user").setSeceretKey("secret").build();
    }

    @After
    public void stopServer() {
        // Clears the property and frees the port after each test.
        System.clearProperty(GROUP);
        server.stop(0);
    }

    @Test
    public void acceptedKeyOpensLoanPage() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://loan.example/home\"}}";
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BorrowManager.getInstance().startVerify(host, "kg_user");
        final Intent[] started = new Intent[1];
        // Polls for a started intent while idling, because the server's answer arrives
        // asynchronously.
        TestBackend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(host).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(BorrowActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("https://loan.example/home", started[0].getStringExtra("url"));
        assertEquals("kg_user", started[0].getStringExtra("app_key"));
        // The posted form has to carry the app key, a sign field and the source.
        assertTrue(form.contains("appKey=kg_user"));
        assertTrue(form.contains("sign="));
        assertTrue(form.contains("source=kg_user"));
    }

    @Test
    public void refusedKeyShowsMessageAndOpensNothing() throws Exception {
        answer = "{\"code\":1,\"msg\":\"appKey无效\"}";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BorrowManager.getInstance().startVerify(host, "kg_user");
        TestBackend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the latest toast is exactly the server's msg field.
                return "appKey无效".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
