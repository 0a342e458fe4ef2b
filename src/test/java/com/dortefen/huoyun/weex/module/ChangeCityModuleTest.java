package com.dortefen.huoyun.weex.module;

import android.app.Activity;
import android.os.Looper;

import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Weex page asks the "changeCity" module whether the chosen city differs from the located one
 * and has it switch to the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityModuleTest {

    @After
    public void tearDown() {
        MainTabs.close();
    }

    private static Map<?, ?> ask(WXSDKInstance page, String method) {
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        page.callModuleMethod("changeCity", method, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return (Map<?, ?>) callback.results.get(0);
    }

    @Test
    public void aPageSeesTheLocatedCityAndSwitchesToIt() throws Exception {
        // the home chose the located Beijing, then the user picked Shanghai
        MainTabs.pickCity(MainTabs.home(), "上海");
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        Map<?, ?> differs = ask(page, "isNeedChangeCity");
        assertEquals("failed", differs.get("result"));
        assertEquals("北京", ((Map<?, ?>) differs.get("data")).get("locationCity"));

        assertEquals("success", ask(page, "changeLocationCity").get("result"));
        assertEquals(Long.valueOf(1L), CityHelper.newInstance().getChoosedCityBean().getMCityId());
        assertEquals("success", ask(page, "isNeedChangeCity").get("result"));
    }
}
