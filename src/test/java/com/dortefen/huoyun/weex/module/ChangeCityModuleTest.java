package com.dortefen.huoyun.weex.module;

import android.app.Activity;
import android.os.Looper;

import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.helper.CityHelper;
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
        CityHelper.newInstance().saveChoosedCityBean(null);
        CityHelper.saveLocationCityBean(null);
    }

    private static CityBean city(long id, String name) {
        CityBean city = new CityBean();
        city.setMCityId(id);
        city.setMCityName(name);
        return city;
    }

    private static Map<?, ?> ask(WXSDKInstance page, String method) {
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        page.callModuleMethod("changeCity", method, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return (Map<?, ?>) callback.results.get(0);
    }

    @Test
    public void aPageSeesTheLocatedCityAndSwitchesToIt() {
        CityHelper.newInstance().saveChoosedCityBean(city(1L, "北京"));
        CityHelper.saveLocationCityBean(city(2L, "上海"));
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        Map<?, ?> differs = ask(page, "isNeedChangeCity");
        assertEquals("failed", differs.get("result"));
        assertEquals("上海", ((Map<?, ?>) differs.get("data")).get("locationCity"));

        assertEquals("success", ask(page, "changeLocationCity").get("result"));
        assertEquals(Long.valueOf(2L), CityHelper.newInstance().getChoosedCityBean().getMCityId());
        assertEquals("success", ask(page, "isNeedChangeCity").get("result"));
    }
}
