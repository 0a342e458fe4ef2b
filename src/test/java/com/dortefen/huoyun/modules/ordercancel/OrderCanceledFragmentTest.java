/*
 * Checks the cancelled-order page served by the stub server's module pages, which setUp switches
 * on and tearDown switches off. The test creates an order with a remark and cancels it with a
 * reason. It polls until OrderDetailActivity shows the OrderCanceledFragment, then follows the
 * first action into the cancel-info page and on to the reorder, which lands on MainActivity with
 * the earlier route.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cancelled order whose details carry the page's actions opens the cancelled-order page
 * (reason, actions); its order detail action opens the cancelled order's detail (with the order's
 * remark), which orders again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCanceledFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // With this flag set, the stub server's order details carry the page modules that make the
        // detail activity show the cancelled-order fragment.
        FreightServer.modulePages = true;
        resetClickGuard();
    }

    @After
    public void tearDown() throws Exception {
        FreightServer.modulePages = false;
        resetClickGuard();
    }

    /** The click guard keeps the last click's time across tests, whose clocks start anew. */
    private static void resetClickGuard() throws Exception {
        java.lang.reflect.Field last = com.dortefen.huoyun.aop.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the reflective set takes a null target. The stored time becomes
        // -500 for every test.
        last.setLong(null, -500);
    }

    @Test
    public void cancelledOrderShowsReasonAndOrdersAgain() throws Exception {
        String uid = TestUsers.login("13800001131");
        String orderId = OrderTestOrders.create(uid, "&remark=轻拿轻放");
        TestUsers.post("api/guest/order/cancel", "uid=" + uid + "&orderid=" + orderId + "&reason=计划有变");

        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        // The fragment is attached after the order details arrive, and its view is created later
        // still, so the poll waits for both.
        TestBackend.idleUntil(() -> shown(activity) instanceof OrderCanceledFragment && shown(activity).getView() != null);
        Fragment page = shown(activity);
        assertEquals("计划有变", ((android.widget.TextView) page.getView().findViewById(R.id.failReasonTv)).getText().toString());

        // The actions come from the order's tags: order detail, cancel rules.
        ViewGroup actions = (ViewGroup) page.getView().findViewById(R.id.functionLayout);
        // The first action built from the order's tags is the order detail. It starts
        // OrderCancelInfoActivity with the order passed in the "order" extra.
        actions.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCancelInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, ((OrderDetailsBean) detail.getSerializableExtra("order")).getOrderId());

        OrderCancelInfoActivity info = Robolectric.buildActivity(OrderCancelInfoActivity.class, detail).setup().get();
        // One second of main-looper time lets the info page run its delayed work before the remark
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("轻拿轻放", ((android.widget.TextView) info.findViewById(R.id.tv_orderinfo_remarks)).getText().toString());
        info.findViewById(R.id.btn_re_order).performClick();
        Intent again = shadowOf(info).getNextStartedActivity();
        // The reorder may start MainActivity at once or ask first. When nothing has started, the
        // "common" dialog is confirmed and the started intent is read again.
        if (again == null) {
            TestUsers.confirm(info, "common");
            again = shadowOf(info).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The home page reads the app's own order bean back with the earlier order's route.
        com.dortefen.huoyun.bean.OrderDetailsBean route = (com.dortefen.huoyun.bean.OrderDetailsBean) again.getSerializableExtra("reOrderDetails");
        // A non-zero start latitude and at least one destination show that the earlier route was
        // carried into the reorder.
        assertTrue(route.getStartContact().getLat() != 0 && route.getDestContacts().size() > 0);
    }

    private static Fragment shown(OrderDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }
}
