/*
 * Writes a remark on the special-requirement page, hands that page's result to the order confirm
 * page, places the order and reads the remark back from the server's copy of the order. The car
 * type comes from the server's own car list, and the confirm page's started intent supplies the
 * new order's id.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remark written on the special-requirement page is shown on the confirm page and goes
 * out with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialRequirementActivityTest {

    @Test
    public void remarkFromTheRequirementPageReachesTheServersOrder() throws Exception {
        String uid = TestUsers.login("13800000306");
        // Takes the entry at index 1 of the car list the server returns for city 1 and turns it
        // into a CarTypeBean.
        CarTypeBean carType = new CarTypeBean(new JSONObject(JSON.parseObject(TestUsers.post("api/guest/getcartype", "cityid=1"))
                .getJSONObject("data").getJSONArray("carList").getJSONObject(1).toJSONString()));
        SpecialRequirementActivity requirement = Robolectric.buildActivity(SpecialRequirementActivity.class,
                SpecialRequirementActivity.newIntent(RuntimeEnvironment.getApplication(), carType, new ArrayList<Long>(),
                        new ArrayList<Long>(), 0, new ArrayList<Long>(), "", "")).setup().get();
        ((EditText) requirement.findViewById(R.id.edit_msg)).setText("有电梯，请带推车");
        // Without letting clicks through the guard, the button press could be dropped and no
        // result would be set.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        requirement.findViewById(R.id.sureBtn).performClick();
        ShadowActivity shadow = shadowOf(requirement);
        // RESULT_OK shows the page accepted the remark and finished with a result.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        OrderDetailsBean order = OrderTestData.twoPlaceOrder();
        order.setCarTypeBean(carType);
        final OrderInfoConfirmActivity confirm = Robolectric.buildActivity(OrderInfoConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoConfirmActivity.class).putExtra("order", order))
                .setup().get();
        // The requirement page's result intent is handed to the confirm page directly, with
        // request code 100, as if the page had returned to it.
        confirm.onActivityResult(100, Activity.RESULT_OK, shadow.getResultIntent());
        assertTrue(((TextView) confirm.findViewById(R.id.requestInfoTv)).getText().toString().contains("有电梯，请带推车"));

        confirm.findViewById(R.id.makeOrderBtn).performClick();
        // Placing the order goes through the server, so the test waits until the confirm page
        // starts its next activity.
        TestBackend.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // That activity's "orderbean" extra holds the created order, whose id is used for the
        // lookup.
        String orderId = ((OrderDetailsBean) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("orderbean")).getOrderId();
        assertEquals("有电梯，请带推车", JSON.parseObject(TestUsers.post("api/guest/order/detail", "uid=" + uid + "&order_id=" + orderId))
                .getJSONObject("data").getString("remark"));
    }
}
