/*
 * Calls the "appInfo" module through a WXSDKInstance on a Robolectric activity and checks what it
 * reports before and after a test login. The helper appInfo makes the call, asserts success and
 * unwraps the data map, so each step reads only the fields it checks.
 */
package com.dortefen.huoyun.weex.module;

import android.app.Activity;

import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.helper.UserHelper;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A Weex page asks the module the application registers as "appInfo" for the app and user info.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoModuleTest {

    /**
     * Logging out both before and after each test stops a login from leaking between tests, so the
     * first check can expect no user to be logged in.
     */
    @Before
    @After
    public void tearDown() {
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
    }

    private static Map<?, ?> appInfo(WXSDKInstance page) {
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        page.callModuleMethod("appInfo", "getAppInfo", callback);
        Map<?, ?> reply = (Map<?, ?>) callback.results.get(0);
        assertEquals("success", reply.get("result"));
        return (Map<?, ?>) reply.get("data");
    }

    @Test
    public void aPageGetsTheLoggedInUser() throws Exception {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(false, appInfo(page).get("isLogin"));

        String uid = TestUsers.login("13800001910");
        Map<?, ?> data = appInfo(page);
        assertEquals(true, data.get("isLogin"));
        assertEquals(uid, data.get("userId"));
        assertEquals("13800001910", data.get("userPhone"));
    }
}
