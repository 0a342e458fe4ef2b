/*
 * Robolectric tests, run under LoginFlowTest.DeviceApplication, that check whether a push token
 * report reaches the server. The report is found as an upload of kind "api/guest/uploadAPNSToken"
 * among FreightServer.uploads(). The login test enters a phone number, taps next, waits for the
 * code-sent toast, and types the code the server kept. It then waits for the upload and checks
 * that its params carry appcode "401" and os "2". The splash test starts WelcomeActivity logged
 * out, waits until it starts its next screen, and expects no upload.
 */
package com.dortefen.huoyun.retrofit.api;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.WelcomeActivity;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.login.LoginFlowTest;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.views.FrameCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login reports the push registration of the user; without a login nothing is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginFlowTest.DeviceApplication.class)
public class PushTokenReporterTest {

    @Before
    public void setUp() throws Exception {
        // a fresh stand-in: a push registration that an earlier test's login reported would pass for this test's
        FreightServer.stop();
        TestBackend.start();
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
        FreightServer.stop();
    }

    /**
     * Returns the first recorded upload of the token kind, or null while none has arrived; that
     * null is what the polling and the final check look at.
     */
    private static JSONObject tokenUpload() {
        for (JSONObject upload : FreightServer.uploads()) {
            if ("api/guest/uploadAPNSToken".equals(upload.getString("kind"))) {
                return upload;
            }
        }
        return null;
    }

    @Test
    public void aLoginReportsTheUsersPushRegistration() throws Exception {
        final String phone = "13800001321";
        final LogIn_PhoneActivity login = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        login.findViewById(R.id.tv_next).performClick();
        // the code-sent toast comes after the server kept the code; it is awaited so that it lands in this test
        TestBackend.idleUntil(() -> FreightServer.sentCode(phone) != null && login.findViewById(R.id.tv_verifyKey) != null
                && TestUsers.toastShown(login.getString(R.string.msgcodesuccess)));
        ((FrameCodeView) login.findViewById(R.id.tv_verifyKey)).getEditText().setText(FreightServer.sentCode(phone));

        // The token report arrives after the login has finished, so it is polled for.
        TestBackend.idleUntil(() -> tokenUpload() != null);
        JSONObject upload = tokenUpload();
        // The user must be logged in by the time the report is seen.
        assertTrue(UserHelper.newInstance().isLogin());
        assertEquals("401", upload.getJSONObject("params").getString("appcode"));
        assertEquals("2", upload.getJSONObject("params").getString("os"));
    }

    @Test
    public void withoutALoginTheSplashReportsNothing() throws Exception {
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waiting until the splash starts its next activity gives its start-up work time to send
        // any report before the null check.
        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertNull(tokenUpload());
    }
}
