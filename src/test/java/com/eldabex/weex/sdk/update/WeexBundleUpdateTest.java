/*
 * Runs the Weex bundle update against a local com.sun HttpServer that answers a version check and
 * serves a version-2 full package built in memory. startServer builds the zip and its md5 before
 * the server starts, so the version handler can embed both in its reply. The handlers run off the
 * test thread and record the version asked for and the counts of checks and downloads in fields
 * the test reads. Tests poll through waitFor, which idles the Robolectric main looper between
 * tries so posted callbacks run. The update manager singleton is cleared by reflection before and
 * after each test.
 */
package com.eldabex.weex.sdk.update;

import android.app.Activity;
import android.os.Looper;

import com.dortefen.huoyun.modules.main.MainTabs;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bundle update: the app starts from the bundle in its assets, asks the server for the version it
 * has, downloads a newer full package, checks its md5 and maps the route keys to the new files; at
 * the same version nothing is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexBundleUpdateTest {

    private HttpServer server;
    private String base;
    /**
     * Incremented on the server's handler thread and read on the test thread; AtomicInteger keeps
     * the counts visible across both.
     */
    private final AtomicInteger versionChecks = new AtomicInteger();
    private final AtomicInteger downloads = new AtomicInteger();
    /**
     * Written by the version handler and read by the test; volatile so the test sees the latest
     * value.
     */
    private volatile String lastAskedVersion;
    /**
     * Built once per test; the download handler serves exactly these bytes, and the md5 is taken
     * of the same array, so the two always match.
     */
    private byte[] v2zip;

    @Before
    public void startServer() throws Exception {
        // Runs before anything else, so the registration in the test creates a new manager for
        // this test's application.
        forgetUpdateManager();
        // router.txt declares jsVersion 2 and maps the route keys index and order to the two files
        // that follow; the varargs come in pairs of path then content.
        v2zip = zip("{\"jsVersion\":2,\"path\":{\"index\":\"index.weex.js\",\"order\":\"order/list.weex.js\"},"
                        + "\"validaPathList\":[{\"url\":\"index.weex.js\"},{\"url\":\"order/list.weex.js\"}]}",
                "index.weex.js", "// { \"framework\": \"Vue\" } index v2",
                "order/list.weex.js", "// { \"framework\": \"Vue\" } order list v2");
        // Computed once, so the version reply names the same md5 the client will compute over the
        // downloaded bytes.
        final String v2md5 = md5(v2zip);
        // Port 0 lets the OS pick a free port; base is built from the bound address, so URLs in
        // replies point back at this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/weex/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                versionChecks.incrementAndGet();
                String query = exchange.getRequestURI().getQuery();
                // Keeps only the digits after jsVersion=; e.g. the query cityId=1&jsVersion=1
                // gives "1". If jsVersion is absent, the regex does not match and the whole query
                // is kept.
                lastAskedVersion = query.replaceAll(".*jsVersion=(\\d+).*", "$1");
                // A client already at 2 gets a reply with no data; any other version gets a full
                // package (isIncrementalPackage 0) for version 2, with its download URL and md5.
                String body = "2".equals(lastAskedVersion)
                        ? "{\"code\":0,\"codeMsg\":\"已是最新版本\"}"
                        : "{\"code\":0,\"codeMsg\":\"ok\",\"data\":{\"isIncrementalPackage\":0,\"jsAllVersion\":\"2\","
                        + "\"jsAllDownloadUrl\":\"" + base + "/weex/v2.zip\",\"jsAllMd5\":\"" + v2md5 + "\","
                        + "\"isImmediateExecution\":2}}";
                send(exchange, body.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/weex/v2.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                downloads.incrementAndGet();
                send(exchange, v2zip);
            }
        });
        // Started only after both contexts exist, so no request can reach an unregistered path.
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        // Delay 0 stops at once, without waiting for open exchanges.
        server.stop(0);
        forgetUpdateManager();
    }

    /** The manager is a singleton bound to the application of the test that made it first. */
    private static void forgetUpdateManager() throws Exception {
        // Reflection on the private static field; setting it to null makes the next access build a
        // fresh manager.
        Field instance = SyWxUpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void newerVersionIsDownloadedAndMappedThenEqualVersionDownloadsNothing() throws Exception {
        SyWeexSDKEngine.initializeWeex(RuntimeEnvironment.getApplication(), null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("cityId", "1");

        // The first check carries the cityId param, and per the assertion below it asks with
        // version 1, the version of the assets bundle.
        SyWeexSDKEngine.registerUpdate(activity, base + "/weex/version", params, false);
        // The package's router.txt comes first, so the route key is mapped before its file is unpacked
        waitFor(new Check() {
            public boolean done() throws Exception {
                // Polling ends only once the key resolves to a file on storage and that file holds
                // the v2 text, not merely once the key is mapped.
                String path = SyWeexSDKEngine.getZipRouterPathSdCardFile("order");
                return path != null && new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).contains("order list v2");
            }
        });

        assertEquals("order/list.weex.js", SyWeexSDKEngine.getZipRouterPath("order"));
        // The first check asked from the assets' version, and the package was fetched exactly
        // once.
        assertEquals("1", lastAskedVersion);
        assertEquals(1, downloads.get());

        // Second registration with no params; the client now asks with version 2, so the server
        // replies without data.
        SyWeexSDKEngine.registerUpdate(activity, base + "/weex/version", new HashMap<String, String>(), false);
        waitFor(new Check() {
            public boolean done() {
                // Two checks in all: the first registration's and this one's.
                return versionChecks.get() == 2;
            }
        });
        // A further 500 ms, so a download started by the reply would have time to reach the server
        // before the count is checked.
        idle(500);

        assertEquals("2", lastAskedVersion);
        assertEquals(1, downloads.get());
    }

    /**
     * The home page starts the update. Its version check goes to the app's Weex host, which the host
     * setting points at the backend stand-in; from the assets' version 1 the stand-in's incremental
     * package to version 2 is merged, and its new route key is mapped.
     */
    @Test
    public void homePageStartsTheUpdateFromTheAssetsBundle() throws Exception {
        try {
            SyWeexSDKEngine.initializeWeex(RuntimeEnvironment.getApplication(), null, null);
            // Only the home page is opened; the update must start from it, with no registerUpdate
            // call here.
            MainTabs.home();

            waitFor(new Check() {
                public boolean done() throws Exception {
                    return "order/list.weex.js".equals(SyWeexSDKEngine.getZipRouterPath("order"));
                }
            });
            assertEquals("index.weex.js", SyWeexSDKEngine.getZipRouterPath("index"));
        } finally {
            // In finally, so a failed wait does not leave the tabs open for the next test.
            MainTabs.close();
        }
    }

    /**
     * Polled condition; done may throw while the result is not ready yet, e.g. while reading a
     * file that is not unpacked.
     */
    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, idling the main looper before each try, and
     * counts an exception as not done. After the last try it checks once more, failing with timed
     * out or letting that check's exception propagate.
     */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (check.done()) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", check.done());
    }

    private static void idle(long ms) throws InterruptedException {
        // Works in 50 ms steps; e.g. idle(500) idles and sleeps ten times.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        // The length is declared up front, so exactly body.length bytes must follow.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] zip(String router, String... files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // router.txt is the first entry, ahead of the files it maps.
        zip.putNextEntry(new ZipEntry("weex/router.txt"));
        zip.write(router.getBytes(StandardCharsets.UTF_8));
        // files alternates path and content, so i steps by 2.
        for (int i = 0; i < files.length; i += 2) {
            zip.putNextEntry(new ZipEntry("weex/" + files[i]));
            zip.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Two lowercase hex digits per digest byte, 32 characters for MD5.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
