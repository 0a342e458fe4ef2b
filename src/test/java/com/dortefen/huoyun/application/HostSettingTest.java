package com.dortefen.huoyun.application;

import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The host setting (system property huoyun.host) sends the app's Retrofit requests to the given
 * loopback server. When the build already sets the property, the server takes its port.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSettingTest {

    private HttpServer server;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        String host = System.getProperty(WeexDebugUtil.KEY_HOST);
        int port = host == null ? 0 : URI.create(host).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                byte[] body = "{\"code\":0,\"codeMsg\":\"ok\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        if (host == null) {
            System.setProperty(WeexDebugUtil.KEY_HOST, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void apiRequestReachesTheConfiguredHost() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuoYunApplication);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/", AppUrlConstants.WEB_HOST);

        String reply = ApiRetrofit.getInstance().create(HomeApi.class).getFirstPageIcon().blockingFirst();

        assertEquals("ok", RequestHelper.parseResponse(reply).getCodeMsg());
        assertEquals(Collections.singletonList("GET /api/guest/getfristpageicon"), paths);
    }
}
