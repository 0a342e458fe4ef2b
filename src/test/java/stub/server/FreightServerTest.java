package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class FreightServerTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = "http://127.0.0.1:" + FreightServer.start(0) + "/";
    }

    @AfterClass
    public static void stopServer() {
        FreightServer.stop();
    }

    @Test
    public void logsInEstimatesOrdersAndListsTheOrder() throws Exception {
        String phone = "13812345678";
        assertEquals(0, post("api/guest/antcheat", null, "mobile", phone, "imei", "imei-1", "phone_type", "test")
                .getJSONObject("data").getIntValue("ischeat"));
        assertEquals(0, post("api/ps/gcodev3", null, "mobile", phone).getIntValue("code"));
        String code = FreightServer.sentCode(phone);
        assertNotNull(code);

        JSONObject login = get("api/ps/login", "mobile", phone, "mobilecode", code, "type", "5", "userrose", "0");
        assertEquals(0, login.getIntValue("code"));
        JSONObject user = JSON.parseObject(new String(Base64.getDecoder()
                .decode(login.getJSONObject("data").getString("asresult")), StandardCharsets.UTF_8));
        String uid = user.getString("uid");
        String token = user.getString("token");
        assertEquals(phone, user.getString("mobile"));

        JSONArray cars = get("api/guest/getcartype", "carTypeKeyStr", "", "cityid", "1").getJSONObject("data").getJSONArray("carList");
        assertTrue(cars.toJSONString().contains("\"code\":3"));

        // Tiananmen to Beijing West station with the small truck (code 3: 60 yuan for 5 km, then 4 yuan/km).
        JSONObject estimate = post("api/guest/order/getprice", token, "chexing", "3", "s_lat", "39.9087", "s_lng", "116.3975",
                "e_lat", "39.8946", "e_lng", "116.3214", "order_mode_type", "1");
        assertEquals(0, estimate.getIntValue("code"));
        JSONObject price = estimate.getJSONObject("data").getJSONObject("choose_mode");
        double km = price.getDoubleValue("distance");
        assertEquals(6.6, km, 0.2);
        double total = 60 + Math.round((km - 5) * 10) / 10.0 * 4;
        assertEquals(total, price.getDoubleValue("totalPrice"), 0.01);
        // The new account's welcome coupon (10 off from 30) is applied.
        assertEquals(total - 10, price.getDoubleValue("realpay_price"), 0.01);

        JSONObject created = post("api/guest/createorder", token, "uid", uid, "chexing", "3", "s_lat", "39.9087", "s_lng", "116.3975",
                "addrName", "天安门", "addressend", "[{\"addrName\":\"北京西站\",\"lat\":\"39.8946\",\"lng\":\"116.3214\"}]");
        assertEquals(0, created.getIntValue("code"));
        String orderId = created.getJSONObject("data").getString("orderid");

        JSONArray list = post("api/guest/order/list", null, "mobile", phone, "uid", uid, "page", "1", "pagesize", "10", "type", "0")
                .getJSONArray("data");
        assertEquals(1, list.size());
        assertEquals(orderId, list.getJSONObject(0).getString("orderid"));
        assertEquals(0, list.getJSONObject(0).getIntValue("orderstate"));
        assertEquals(total - 10, list.getJSONObject(0).getDoubleValue("realpay_price"), 0.01);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = "13900001111";
        post("api/ps/gcodev3", null, "mobile", phone);
        String code = FreightServer.sentCode(phone);
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);

        JSONObject login = get("api/ps/login", "mobile", phone, "mobilecode", wrong, "type", "5", "userrose", "0");
        assertNotEquals(0, login.getIntValue("code"));
        assertEquals(FreightServer.MSG_BAD_CODE, login.getString("codeMsg"));
        assertEquals(0, get("api/ps/login", "mobile", phone, "mobilecode", code, "type", "5", "userrose", "0").getIntValue("code"));
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        JSONObject send = post("api/ps/gcodev3", null, "mobile", "");
        assertNotEquals(0, send.getIntValue("code"));
        assertEquals("手机号码未填写或格式错误", send.getString("codeMsg"));
        JSONObject login = get("api/ps/login", "mobile", "", "mobilecode", "1234", "type", "5", "userrose", "0");
        assertNotEquals(0, login.getIntValue("code"));
        assertEquals("手机号码未填写或格式错误", login.getString("codeMsg"));
    }

    private static String form(String... kv) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static JSONObject get(String path, String... query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path + "?" + form(query)).openConnection();
        return read(c);
    }

    private static JSONObject post(String path, String token, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        OutputStream os = c.getOutputStream();
        os.write(form(fields).getBytes(StandardCharsets.UTF_8));
        os.close();
        return read(c);
    }

    private static JSONObject read(HttpURLConnection c) throws Exception {
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        in.close();
        return JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
    }
}
