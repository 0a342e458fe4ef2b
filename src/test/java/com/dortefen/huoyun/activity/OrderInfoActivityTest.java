package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.modules.main.MainTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A past order's info comes from the server, and re-ordering it in the same city opens the
 * home page with that order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    @After
    public void closeHome() {
        MainTabs.close();
    }

    @Test
    public void pastOrderIsShownAndReorderedIntoHome() throws Exception {
        String uid = TestUsers.login("13800001907");
        // the page opens from the order list of the home, which has chosen the located city
        MainTabs.home();
        String orderId = OrderTestData.createOrder(uid);
        final OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("orderid", orderId))
                .setup().get();
        final TextView carType = info.findViewById(R.id.tv_orderinfo_cartype);

        TestBackend.idleUntil(() -> "中面包车".equals(carType.getText().toString()));

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        info.findViewById(R.id.btn_re_order).performClick();

        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, ((OrderDetailsBean) next.getSerializableExtra("reOrderDetails")).getOrderId());
    }
}
