/*
 * Checks that the splash activity's config fetch is stored in ConfigPrefs under the keys the app
 * reads. The test first asks the same test backend directly for the config with the same device
 * id, then waits for the splash to save its copy and compares them key by key. Two keys are
 * compared to fixed values rather than to the served data.
 */
package com.dortefen.huoyun.utils;

import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The app config the splash fetches is kept in ConfigPrefs and read back by key; a
 * value the server leaves out reads as the default the app gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPrefsTest {

    /**
     * Every key the test reads; each is removed after the test and again at its start.
     */
    private static final String[] KEYS = {"maxChoiceServiceCount", "sendExpressH5Url", "countdowntime", "orderSendingTypeStr", "whitelist"};

    @After
    public void forget() {
        for (String key : KEYS) {
            ConfigPrefs.getInstance().remove(key);
        }
    }

    @Test
    public void splashKeepsTheServersConfig() throws Exception {
        TestBackend.start();
        // Clears the keys before the splash runs, so a value left from an earlier run can't end
        // the wait below.
        forget();
        // Fixes ANDROID_ID to the value the direct request below passes as imei, so both requests
        // name the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "config-device");
        JSONObject served = JSON.parseObject(TestUsers.post("api/guest/config/list", "imei=config-device")).getJSONObject("data");

        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The splash fetches asynchronously; an empty string means the value is not stored yet.
        TestBackend.idleUntil(() -> !ConfigPrefs.getInstance().getString("maxChoiceServiceCount").isEmpty());

        assertEquals(served.getString("maxChoiceServiceCount"), ConfigPrefs.getInstance().getString("maxChoiceServiceCount"));
        assertEquals(served.getString("sendExpressH5Url"), ConfigPrefs.getInstance().getString("sendExpressH5Url"));
        assertEquals("120", ConfigPrefs.getInstance().getString("countdowntime"));
        assertEquals("系统选择司机", ConfigPrefs.getInstance().getString("orderSendingTypeStr"));
        // The served array sits under whiteList but is kept as JSON text under the lowercase key
        // whitelist; only the first elements are compared.
        assertEquals(served.getJSONArray("whiteList").getString(0), JSON.parseArray(ConfigPrefs.getInstance().getString("whitelist")).getString(0));
    }
}
