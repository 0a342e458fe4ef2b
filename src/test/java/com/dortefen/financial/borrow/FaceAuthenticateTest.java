/*
 * Drives the loan page's face flows end to end against a local HTTP server that answers by path.
 * Tests fill answers with the JSON for each path. The server records in heard, per path, the raw
 * query, the body and the Cookie and Authorization headers, and it answers {} for unknown paths.
 * Each test calls a bridge method, answers the page's getPPU evaluation by hand, fakes the camera
 * by writing bytes to the requested output file, and waits for the page's result callback; awaitJs
 * cuts that callback's JSON argument out of the evaluated JavaScript.
 */
package com.dortefen.financial.borrow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import com.dortefen.huoyun.TestBackend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.dortefen.photolib.util.UriUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loan page's startFaceAuthenticate asks the page for its login state, gets a face token
 * from the finance host with it, takes a face photo with the camera, uploads it to the object
 * store with the upload token and hands faceAuthResult the token, sign and stored URL. A token
 * the server refuses ends the flow with state "1" and opens no camera. The credit flow
 * (startFaceAuthenticateFlow, flowFlag 1) takes its own face token, uploads under its own upload
 * token and commits the stored URL; the page's method then hears state "0".
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthenticateTest {
    /**
     * Finance host property; every call in these tests reaches the local server, which tells the
     * calls apart by path.
     */
    private static final String GROUP = WeexDebugUtil.KEY_HOST + ".金融地址";

    private HttpServer server;
    /**
     * Both maps are written on the server thread and read on the test thread, so they are
     * concurrent maps.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /**
     * heard keeps only the last request for each path; a repeated call to a path overwrites the
     * earlier record.
     */
    private final Map<String, String> heard = new ConcurrentHashMap<String, String>();

    @Before
    public void startServer() throws Exception {
        TestBackend.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single root context catches every path.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A record is the query, a space, the body, then cookie= and auth= with the header
            // values; a missing query or header prints as null, and the expected strings rely on
            // this.
            heard.put(path, exchange.getRequestURI().getRawQuery() + " " + read(exchange) + " cookie="
                    + exchange.getRequestHeaders().getFirst("Cookie") + " auth=" + exchange.getRequestHeaders().getFirst("Authorization"));
            // Unknown paths get an empty JSON object rather than an error status.
            answer(exchange, answers.containsKey(path) ? answers.get(path) : "{}");
        });
        server.start();
        // Set before any page opens, so the flows use the local server.
        System.setProperty(GROUP, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Camera and storage permissions are granted for every test before it runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        System.clearProperty(GROUP);
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads to end of stream; a request with no body gives the empty string.
        for (int len; (len = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, len);
        }
        return body.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        // The content length is the UTF-8 byte count, not the character count.
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The loan page as the loan entry opens it, with its partner key. */
    public static BorrowActivity openLoanPage() {
        // The same start intent the loan entry uses: the URL plus app_key kg_user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowActivity.class)
                .putExtra("url", "https://loan.example/home").putExtra("app_key", "kg_user");
        return Robolectric.buildActivity(BorrowActivity.class, intent).setup().get();
    }

    /** Answers the page's getPPU call with the login state. */
    private static void answerPpu(WebView web) {
        // Idles so the page has evaluated getPPU, which has to be the last JavaScript run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getPPU()", shadowOf(web).getLastEvaluatedJavascript());
        // Feeds ppu-1 back as the page's answer; the flows then send it as the PPU cookie.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("ppu-1");
    }

    /** Waits for the camera request, writes the photo to the file behind its output as a camera app does, returns OK. */
    private static byte[] takePhoto(final BorrowActivity page) throws Exception {
        final ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // Idles until the flow starts the camera for a result.
        TestBackend.idleUntil(() -> (camera[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].intent.getAction());
        byte[] photo = "face-photo".getBytes(StandardCharsets.UTF_8);
        // Writes the photo bytes to the file behind the EXTRA_OUTPUT Uri, as a camera app would.
        OutputStream out = new FileOutputStream(UriUtil.getPath(page, (Uri) camera[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        out.write(photo);
        out.close();
        // Returns RESULT_OK with no data intent, so the flow has to take the photo from the output
        // file.
        shadowOf(page).receiveResult(camera[0].intent, Activity.RESULT_OK, null);
        return photo;
    }

    private static String awaitJs(final WebView web, final String prefix) throws Exception {
        // Polls until the latest evaluated JavaScript starts with the callback prefix.
        TestBackend.idleUntil(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith(prefix));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Strips the prefix and the last two characters, the closing quote and bracket:
        // javascript:faceAuthResult('{...}') gives {...}.
        return js.substring(prefix.length(), js.length() - 2);
    }

    @Test
    public void facePhotoIsUploadedAndResultReachesThePage() throws Exception {
        // The token answer carries the face token, the upload token w-1, the stored file name
        // face-1.dat and the sign.
        answers.put("/hj/sdk/customer/faceverify/token",
                "{\"code\":0,\"data\":{\"token\":\"t-1\",\"wosToken\":\"w-1\",\"filename\":\"face-1.dat\",\"sign\":\"s-1\"}}");
        // The upload path is built from the file name that the token call returned.
        answers.put("/YOUR_WOS_APP_ID/media/face-1.dat", "{\"code\":0,\"data\":{\"access_url\":\"https://wos.example/face-1.dat\"}}");
        BorrowActivity page = openLoanPage();
        WebView web = BorrowPageTest.find(page.getWindow().getDecorView());
        ((JavascriptMutual) shadowOf(web).getJavascriptInterface("android"))
                .startFaceAuthenticate("{\"orderId\":\"o-1\",\"name\":\"张三\",\"idCard\":\"110101199001011234\"}");
        answerPpu(web);
        byte[] photo = takePhoto(page);

        // On success the result holds state 0, the token and the sign, plus the upload's
        // access_url as wosUrl.
        JSONObject result = new JSONObject(awaitJs(web, "javascript:faceAuthResult('"));
        assertEquals("0", result.getString("state"));
        assertEquals("t-1", result.getString("token"));
        assertEquals("s-1", result.getString("sign"));
        assertEquals("https://wos.example/face-1.dat", result.getString("wosUrl"));
        // The token request has no query, the page's JSON as its body and the login state as
        // cookie PPU=ppu-1.
        assertEquals("null {\"orderId\":\"o-1\",\"name\":\"张三\",\"idCard\":\"110101199001011234\"} cookie=PPU=ppu-1 auth=null",
                heard.get("/hj/sdk/customer/faceverify/token"));
        // The upload body is the photo in Base64 without line breaks, authorised by the upload
        // token w-1 and sent with no cookie.
        assertEquals("null " + Base64.encodeToString(photo, Base64.NO_WRAP) + " cookie=null auth=w-1",
                heard.get("/YOUR_WOS_APP_ID/media/face-1.dat"));
        // No copy of the photo is left under the stored file name in the app's files directory.
        assertFalse(new File(page.getFilesDir(), "face-1.dat").exists());
    }

    @Test
    public void refusedTokenEndsWithStateOne() throws Exception {
        // Code 1 marks the token as refused.
        answers.put("/hj/sdk/customer/faceverify/token", "{\"code\":1,\"msg\":\"订单不存在\"}");
        BorrowActivity page = openLoanPage();
        WebView web = BorrowPageTest.find(page.getWindow().getDecorView());
        ((JavascriptMutual) shadowOf(web).getJavascriptInterface("android")).startFaceAuthenticate("{\"orderId\":\"o-1\"}");
        answerPpu(web);

        // The result is only state 1, and no camera is started.
        assertEquals("{\"state\":\"1\"}", awaitJs(web, "javascript:faceAuthResult('"));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void creditFaceIsUploadedAndCommitted() throws Exception {
        // Credit flow answers, in call order: face token and sign, then upload file name and
        // token, then the upload URL, then the commit.
        answers.put("/haoj/credit/face/app/token", "{\"code\":0,\"msg\":\"\",\"data\":{\"faceToken\":\"ft-1\",\"faceSign\":\"fs-1\"}}");
        answers.put("/haoj/credit/face/wos/token", "{\"code\":0,\"msg\":\"\",\"data\":{\"filename\":\"c-9.dat\",\"token\":\"w-9\"}}");
        answers.put("/YOUR_WOS_APP_ID/media/c-9.dat", "{\"code\":0,\"data\":{\"access_url\":\"https://wos.example/c-9.dat\"}}");
        answers.put("/haoj/credit/face/app/commit", "{\"code\":0,\"msg\":\"\",\"data\":{\"pageCode\":\"100\"}}");
        BorrowActivity page = openLoanPage();
        WebView web = BorrowPageTest.find(page.getWindow().getDecorView());
        ((JavascriptMutual) shadowOf(web).getJavascriptInterface("android"))
                .startFaceAuthenticateFlow("{\"methodName\":\"faceDone\",\"flowFlag\":\"1\",\"orderId\":\"c-9\"}");
        answerPpu(web);
        takePhoto(page);

        JSONObject result = new JSONObject(awaitJs(web, "javascript:faceDone('"));
        assertEquals("0", result.getString("state"));
        assertEquals("授信人脸认证成功", result.getString("dataId"));
        // The credit token call sends creditId=c-9 as its query with an empty body, hence the
        // double space before cookie.
        assertEquals("creditId=c-9  cookie=PPU=ppu-1 auth=null", heard.get("/haoj/credit/face/app/token"));
        // The upload is authorised with the credit upload token w-9.
        assertTrue(heard.get("/YOUR_WOS_APP_ID/media/c-9.dat").endsWith(" auth=w-9"));
        // Cuts the body out of the record: the text before " cookie=" minus the leading "null "
        // for the absent query, which leaves the commit JSON.
        JSONObject commit = new JSONObject(heard.get("/haoj/credit/face/app/commit").split(" cookie=")[0].substring("null ".length()));
        // The commit ties the stored URL to the face token, the face sign and the order id, sent
        // as creditId.
        assertEquals("https://wos.example/c-9.dat", commit.getString("picUrl"));
        assertEquals("ft-1", commit.getString("faceToken"));
        assertEquals("fs-1", commit.getString("faceSign"));
        assertEquals("c-9", commit.getString("creditId"));
    }
}
