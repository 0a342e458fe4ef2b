/*
 * The first test fetches the car list for city id 3 straight from the backend and opens the home
 * page at fixed coordinates. It waits for the tab strip to build its tabs, compares their count
 * and the second title with that list, then waits for the local car cache to reach the same size.
 * The second test writes two hand-built cars into the local store and reads each back by id.
 */
package com.dortefen.huoyun.modules.cartype;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.astuetz.PagerSlidingTabStrip;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.helper.CarHelper;
import com.dortefen.huoyun.modules.main.MainTabs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The car types shown and cached are those of the city the home chose, not of another one.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypeCityTest {

    /** An open home page stays on the activity stack: a later page's links would take the in-app route. */
    @After
    public void closeHome() {
        MainTabs.close();
    }

    @Test
    public void homeShowsTheChosenCitysCarTypes() throws Exception {
        TestBackend.start();
        // The reference list comes from the server's own answer rather than fixed names, so the
        // test follows whatever the backend returns.
        final JSONArray cars = JSON.parseObject(TestUsers.post("api/guest/getcartype", "cityid=3"))
                .getJSONObject("data").getJSONArray("carList");
        MainActivity main = MainTabs.home(23.1291, 113.2644, new Intent());
        final PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs_cartype);

        // The strip's child 0 is its tab container and the tabs are that container's children; the
        // wait checks both levels because the container can exist before any tab is added.
        TestBackend.idleUntil(() -> tabs.getChildCount() > 0 && ((ViewGroup) tabs.getChildAt(0)).getChildCount() > 0);

        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        assertEquals(cars.size(), tabViews.getChildCount());
        assertEquals(cars.getJSONObject(1).getString("name"), ((TextView) tabViews.getChildAt(1)).getText().toString());
        // The cache is checked in a separate wait, apart from the tabs, because the tabs are read
        // from the display rather than from the cache.
        TestBackend.idleUntil(() -> CarHelper.newInstance().getCarsFromLocal().size() == cars.size());
        // The first cached car for city "3" must still carry that city id.
        assertEquals("3", CarHelper.newInstance().getCarsByCityIdFromLocal("3").get(0).getmCityId());
    }

    /** Car 12 with service 5 and car 1 with service 25 each keep their own skill and option. */
    @Test
    public void carsWhoseIdsJoinAlikeKeepTheirOwnSkills() throws Exception {
        // Written side by side, 12 then 5 and 1 then 25 both read "125". Each car must still come
        // back with exactly one skill and one option, not the other car's as well.
        CarHelper.newInstance().clearAllAndInsert(Arrays.asList(car(12, 5), car(1, 25)));

        for (long id : new long[]{12, 1}) {
            CarTypeBean stored = CarHelper.newInstance().getCarFromLocal(id);
            assertEquals(1, stored.getProSkillList().size());
            assertEquals(1, stored.getmCarTypeSpecList().size());
        }
    }

    /**
     * The same one-item list fills both professionalList and carTypeSpecList; car(12, 5) gives
     * code 12, name "c12" and items [{service_id:5, name:"s5"}].
     */
    private static CarTypeBean car(long code, long service) throws Exception {
        String item = "[{\"service_id\":" + service + ",\"name\":\"s" + service + "\"}]";
        return new CarTypeBean(new JSONObject("{\"code\":" + code + ",\"cityid\":\"3\",\"name\":\"c" + code
                + "\",\"professionalList\":" + item + ",\"carTypeSpecList\":" + item + "}"));
    }
}
