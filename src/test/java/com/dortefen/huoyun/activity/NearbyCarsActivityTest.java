/*
 * Opens the nearby cars page for a Beijing city and counts the overlays on its map. It expects one
 * per driver in the backend's around-driver list plus one for the city's marker. The expected
 * driver count comes from posting the same city and coordinates to the backend directly.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The nearby cars page puts a car on the map for each empty driver the server lists around
 * the city, next to the city's own marker.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyCarsActivityTest {

    @Test
    public void showsTheServersDriversAroundTheCity() throws Exception {
        TestBackend.start();
        CityBean city = new CityBean();
        city.setMCityId(1L);
        city.setLat(39.9042);
        city.setLng(116.4074);
        city.setAddress("天安门");
        city.setAddressDetails("北京市东城区");
        final int drivers = JSON.parseObject(TestUsers.post("api/guest/around/driver/list",
                "cityid_selected=1&lat=39.9042&lng=116.4074")).getJSONArray("data").size();

        NearbyCarsActivity page = Robolectric.buildActivity(NearbyCarsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyCarsActivity.class).putExtra("city", city)).setup().get();
        // The list is fetched once and read again on each poll; Field.get returns the map's own
        // list object, so later additions show up.
        final List<?> overlays = overlays(page.baiduMap);

        // The +1 is the city marker: with 4 drivers listed the map should hold 5 overlays.
        TestBackend.idleUntil(() -> overlays.size() == drivers + 1);
        assertEquals(drivers + 1, overlays.size());
    }

    private static List<?> overlays(BaiduMap map) throws Exception {
        // Reads the map's overlays field by reflection; setAccessible lets the read succeed
        // whatever the field's access modifier.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        return (List<?>) field.get(map);
    }
}
