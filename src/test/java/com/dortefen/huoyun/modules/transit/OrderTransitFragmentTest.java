package com.dortefen.huoyun.modules.transit;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.constants.ConfigKeys;
import com.dortefen.huoyun.fragment.OrderFinishFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.FreightServer;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D4: the transit page asks the server for the order's state at the config centre's interval (15 s in
 * city 2) and the detail follows the order to its finished page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTransitFragmentTest {

    private static Fragment shown(OrderDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }

    /** Waits for answers without moving the clock. */
    private static boolean settle(long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }

    @Test
    public void orderStateIsPolledAtTheConfigCentreInterval() throws Exception {
        String uid = TestUsers.login("13800001121");
        // as the application's start-up does in city 2, with a device id (Robolectric gives none)
        ConfigCenterManager.getInstance().init(RuntimeEnvironment.getApplication(), WeexDebugUtil.getHostByName("配置中心地址"),
                "com.dortefen.huoyun", "android", "5.1.3", "2", "test-device");
        TestBackend.idleUntil(() -> "15".equals(ConfigCenterManager.getInstance()
                .getModuleContentByKey(ConfigKeys.orderInfoKey, ConfigKeys.orderInfoLoopIntervalKey)));
        String orderId = OrderTestOrders.createIn(uid, 5);

        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        final OrderDetailActivity detail = controller.get();
        TestBackend.idleUntil(() -> shown(detail) instanceof OrderTransitFragment && shown(detail).getView() != null);
        settle(1500, () -> false); // the first poll's answer (state 5) comes in
        FreightServer.advanceOrder(orderId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(settle(1500, () -> shown(detail) instanceof OrderFinishFragment)); // 11 s: not asked again yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(settle(10000, () -> shown(detail) instanceof OrderFinishFragment));
        controller.pause().stop().destroy(); // leaves no page subscribed to the app's events
    }
}
