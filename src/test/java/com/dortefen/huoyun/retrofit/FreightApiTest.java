/*
 * Robolectric tests that call the app's Retrofit interfaces LoginApi, PriceApi and OrderApi
 * against the FreightServer that TestBackend.start() brings up, blocking on each call with
 * blockingFirst. The main test asks for a code and logs in with the code the server reports as
 * sent. It stores the decoded uid through UserHelper and builds an estimate form with OrderHelper.
 * It then sends the same form to create an order, which must be the only entry on the first list
 * page, at the estimated price. The refusal test passes failed login answers to LoginHelper and
 * reads the toast each one shows. UserHelper.logOut runs before and after every test.
 */
package com.dortefen.huoyun.retrofit;

import android.os.Looper;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.api.LoginApi;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.api.PriceApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.LoginHelper;
import com.dortefen.huoyun.utils.ResultDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own Retrofit interfaces against the backend stand-in: login with the code it sent, an
 * estimate and an order built by OrderHelper, the order in the list; a wrong code and an empty
 * phone refused with the messages the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FreightApiTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // logOut is also the @After hook; calling it here as well means no test starts with a user
        // already logged in.
        logOut();
    }

    @After
    public void logOut() {
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsInEstimatesOrdersAndListsTheOrder() throws Exception {
        String phone = "13700070071";
        // Code 0 marks success in these answers, the same value data() requires.
        assertEquals(0, ApiRetrofit.getInstance().create(LoginApi.class).getVerifyCode(map("mobile", phone)).blockingFirst().getCode());
        CommonBean login = login(phone, FreightServer.sentCode(phone));
        // The login data carries an "asresult" field that ResultDecoder turns into the user JSON
        // holding the uid.
        JSONObject user = new JSONObject(ResultDecoder.decode(new JSONObject(login.getDataString()).getString("asresult")));
        UserHelper.newInstance().login(RuntimeEnvironment.getApplication(), user.getString("uid"), phone);

        // Tiananmen to Beijing West station, small truck (code 3).
        HashMap<String, String> form = OrderHelper.newInstance().getPrePriceParams(3L, Arrays.asList(
                new AddressBean(null, "", "天安门", "1", 39.9087, 116.3975), new AddressBean(null, "", "北京西站", "1", 39.8946, 116.3214)),
                "", "", "", "1", "");
        // The estimate's data object nests the chosen prices under "choose_mode".
        JSONObject price = data(ApiRetrofit.getInstance().create(PriceApi.class).getPriceEstimate(form).blockingFirst()).getJSONObject("choose_mode");
        // The new account's welcome coupon (10 off from 30) is taken off the total.
        assertEquals(price.getDouble("totalPrice") - 10, price.getDouble("realpay_price"), 0.01);

        // The estimate form goes unchanged to createOrder, so the order is priced like the
        // estimate checked above.
        String orderId = data(ApiRetrofit.getInstance().create(OrderApi.class).createOrder(form).blockingFirst()).getString("orderid");
        // This phone number is used by no other test here, so the first page of its list is
        // expected to hold this order alone.
        HashMap<String, String> page = map("uid", UserHelper.newInstance().getUid(), "mobile", phone, "page", "1", "pagesize", "10", "type", "0");
        // The list data is a JSON array, so the answer is parsed directly instead of through
        // data(), which builds a JSONObject.
        JSONArray list = new JSONArray(RequestHelper.parseResponse(
                ApiRetrofit.getInstance().create(OrderApi.class).getOrderList(page).blockingFirst()).getDataString());
        assertEquals(1, list.length());
        assertEquals(orderId, list.getJSONObject(0).getString("orderid"));
        assertEquals(price.getDouble("realpay_price"), list.getJSONObject(0).getDouble("realpay_price"), 0.01);
    }

    @Test
    public void wrongCodeAndEmptyPhoneAreRefused() throws Exception {
        String phone = "13700070072";
        ApiRetrofit.getInstance().create(LoginApi.class).getVerifyCode(map("mobile", phone)).blockingFirst();
        // Choosing "4321" whenever the sent code is "1234", and "1234" otherwise, makes the code
        // wrong whatever the server picked.
        String wrong = "1234".equals(FreightServer.sentCode(phone)) ? "4321" : "1234";
        new LoginHelper().handleLoginResult(RuntimeEnvironment.getApplication(), null, login(phone, wrong), phone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败\n验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // The phone is empty here, so the refusal cannot depend on the code, and any code will do.
        new LoginHelper().handleLoginResult(RuntimeEnvironment.getApplication(), null, login("", "1234"), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败\n手机号码未填写或格式错误", ShadowToast.getTextOfLatestToast());
        // Neither refused login may leave a user logged in.
        assertFalse(UserHelper.newInstance().isLogin());
    }

    /**
     * Login goes through SecureApiRetrofit, while the other calls use ApiRetrofit; the parsed
     * CommonBean is returned without checking its code, so a failure reaches the caller.
     */
    private static CommonBean login(String phone, String code) {
        return RequestHelper.parseResponse(SecureApiRetrofit.getInstance().create(LoginApi.class)
                .login(map("mobile", phone, "mobilecode", code, "type", "5", "userrose", "0")).blockingFirst());
    }

    /**
     * Parses the answer and fails the test, with codeMsg as the message, unless the code is 0;
     * then returns the data string parsed as a JSON object.
     */
    private static JSONObject data(String answer) throws Exception {
        CommonBean bean = RequestHelper.parseResponse(answer);
        assertEquals(bean.getCodeMsg(), 0, bean.getCode());
        return new JSONObject(bean.getDataString());
    }

    /**
     * Pairs the arguments in order as key and value: map("page", "1", "type", "0") gives {page=1,
     * type=0}. An odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
