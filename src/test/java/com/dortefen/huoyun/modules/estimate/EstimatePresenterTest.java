/*
 * Builds a presenter whose view records each estimate it shows, asks for a price over a fixed
 * two-stop route, and waits until one result arrives. The success case asks the backend directly
 * with the same car type and coordinates and compares totalPrice. The refusal case uses car type
 * 99 and reads only the result code, which comes back through the same showEstimate path.
 */
package com.dortefen.huoyun.modules.estimate;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.OrderHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The estimate for a route and a car type is the one the server computed; a car type the
 * city does not run is refused with code 49.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimatePresenterTest {

    /**
     * JUnit makes a new test instance for each method, so this starts empty in both tests.
     */
    private final List<CommonBean> shown = new ArrayList<CommonBean>();

    private EstimatePresenter presenter() {
        // Only showEstimate does anything; the tests read what it collected in shown.
        return new EstimatePresenter(new EstimateContract.View2() {
            @Override
            public void accept2(EstimateContract.Presenter presenter) {
            }

            @Override
            public void showEstimate(CommonBean commonBean) {
                shown.add(commonBean);
            }

            @Override
            public void setEventCallback(WhiteBoard whiteBoard) {
            }
        }, null, new WhiteBoard());
    }

    /**
     * These coordinates are repeated in the direct server query below; a change here needs the
     * same change there, or the totals will not match.
     */
    private static List<AddressBean> route() {
        return Arrays.asList(new AddressBean(1L, "", "天安门广场", "1", 39.9042, 116.4074),
                new AddressBean(2L, "", "中关村", "1", 39.9834, 116.3162));
    }

    @Test
    public void estimateIsTheServersPriceForTheRouteAndCarType() throws Exception {
        TestBackend.start();
        presenter().fetchEstimate(OrderHelper.newInstance().getPrePriceParams(2L, route(), "", "1", "", "", ""));
        TestBackend.idleUntil(() -> !shown.isEmpty());

        // Code 0 marks a priced answer, as opposed to the refusal code checked in the other test.
        assertEquals(0, shown.get(0).getCode());
        JSONObject choose = new JSONObject(shown.get(0).getDataString()).getJSONObject("choose_mode");
        // Same car type (chexing=2) and the same start and end coordinates as the presenter's
        // request, so the two totals should agree within 0.001.
        com.alibaba.fastjson.JSONObject server = JSON.parseObject(TestUsers.post("api/guest/order/getprice",
                "chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834&e_lng=116.3162")).getJSONObject("data").getJSONObject("choose_mode");
        assertEquals(server.getDoubleValue("totalPrice"), choose.getDouble("totalPrice"), 0.001);
        // Only a lower bound of 10 is checked here; the exact distance is not pinned.
        assertTrue(choose.getDouble("distance") > 10);
    }

    @Test
    public void carTypeTheCityDoesNotRunIsRefused() throws Exception {
        TestBackend.start();
        // Only the car type differs from the success case, so the refusal can come only from car
        // type 99.
        presenter().fetchEstimate(OrderHelper.newInstance().getPrePriceParams(99L, route(), "", "1", "", "", ""));
        TestBackend.idleUntil(() -> !shown.isEmpty());

        assertEquals(49, shown.get(0).getCode());
    }
}
