/*
 * Opens OrderDetailActivity for orders created on FreightServer in different states and checks
 * what its transit page shows. open builds the activity, waits for an OrderTransitFragment with a
 * view in layout_fragment_content, and then lets real time pass for the first server answer. close
 * dismisses every dialog in the app's registry before destroying the activity. settle waits in
 * real time while idling, so answers arrive without fake time moving the poll timer; the polling
 * test moves that timer itself with idleFor. Tests that stop the server restart it in a finally
 * block.
 */
package com.dortefen.huoyun.modules.transit;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.constants.ConfigKeys;
import com.dortefen.huoyun.fragment.OrderFinishFragment;

import android.widget.ListView;

import com.dortefen.huoyun.web.WebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.FreightServer;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transit page asks the server for the order's state at the config centre's interval (15 s in
 * city 2) and the detail follows the order to its finished page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTransitFragmentTest {

    /**
     * The page currently in the detail activity's content; page changes are checked by this
     * fragment's type.
     */
    private static Fragment shown(OrderDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }

    /** Waits for answers without moving the clock. */
    private static boolean settle(long ms, Callable<Boolean> condition) throws Exception {
        // Loops until the condition holds or ms of real time have passed, then returns one last
        // evaluation. With () -> false it simply waits the full time, for example 1500 ms.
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
        // The order starts in state 5, which keeps the detail on the transit page.
        String orderId = OrderTestOrders.createIn(uid, 5);

        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        final OrderDetailActivity detail = controller.get();
        TestBackend.idleUntil(() -> shown(detail) instanceof OrderTransitFragment && shown(detail).getView() != null);
        settle(1500, () -> false); // the first poll's answer (state 5) comes in
        // Moves the server's order on, so the next poll finds it finished.
        FreightServer.advanceOrder(orderId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // 11 s is under the 15 s interval, so no second poll has run and the page is still
        // transit.
        assertFalse(settle(1500, () -> shown(detail) instanceof OrderFinishFragment)); // 11 s: not asked again yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // 11 + 4 = 15 s reaches the interval; the next poll returns the finished state and the
        // page becomes OrderFinishFragment.
        assertTrue(settle(10000, () -> shown(detail) instanceof OrderFinishFragment));
        close(controller); // leaves no page subscribed to the app's events
    }

    /** The menu offers what the order allows (cancel, service, claims, share); claims opens the insurer's report. */
    @Test
    public void actionMenuOffersTheOrdersEntries() throws Exception {
        String uid = TestUsers.login("13800001122");
        // An order created without a state offers only cancel and the service entry.
        ActivityController<OrderDetailActivity> waiting = open(OrderTestOrders.create(uid));
        assertEquals(Arrays.asList(waiting.get().getString(R.string.cancle_btnok), waiting.get().getString(R.string.user_lincs)),
                entries(menu(waiting.get())));
        close(waiting);

        String carried = OrderTestOrders.createIn(uid, 1);
        // The report URL is fetched from the server first so the started page can be compared with
        // it.
        String reportUrl = JSON.parseObject(TestUsers.post("api/guest/insurance/report", "uid=" + uid + "&orderid=" + carried))
                .getJSONObject("data").getString("reportUrl");
        ActivityController<OrderDetailActivity> controller = open(carried);
        ListView menu = menu(controller.get());
        assertEquals(Arrays.asList(controller.get().getString(R.string.cancle_btnok), controller.get().getString(R.string.claims_progress),
                controller.get().getString(R.string.order_share)), entries(menu));
        // Position 1 is the claims entry.
        menu.performItemClick(null, 1, 1);
        TestBackend.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        android.content.Intent report = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebActivity.createIntent(controller.get(), reportUrl).getComponent(), report.getComponent());
        // The URL travels in the "webkey" extra as a WebBundleBean.
        assertEquals(reportUrl, ((com.veldetra.Util.WebBundleBean) report.getSerializableExtra("webkey")).getWeb_url());
        close(controller);
    }

    /** The driver asks for the freight of an order under way; its pay card shows and paying opens the price page. */
    @Test
    public void orderFallenDueUnderWayShowsThePayCard() throws Exception {
        String orderId = OrderTestOrders.createIn(TestUsers.login("13800001125"), 5);
        // requestPayment must report true before the page is opened, so the pay card is due from
        // the first answer.
        assertTrue(FreightServer.requestPayment(orderId));
        ActivityController<OrderDetailActivity> controller = open(orderId);
        android.view.View page = shown(controller.get()).getView();

        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.cardview_pay).getVisibility());
        // The next started activity is read without idling, so the click must start the price page
        // synchronously.
        page.findViewById(R.id.btn_pay).performClick();
        assertEquals(com.dortefen.huoyun.activity.PriceListTableActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        close(controller);
    }

    /** A finished order whose receipt is still to come back stays on the transit page, waiting for it. */
    @Test
    public void finishedOrderAwaitingItsReceiptStaysOnTheTransitPage() throws Exception {
        // The extra "&receipt=4" query is appended to the order-creation request.
        String orderId = OrderTestOrders.createIn(TestUsers.login("13800001126"), 6, "&receipt=4");
        ActivityController<OrderDetailActivity> controller = open(orderId);

        assertEquals(controller.get().getString(R.string.str_daihuidan),
                ((android.widget.TextView) shown(controller.get()).getView().findViewById(R.id.title_text)).getText().toString());
        close(controller);
    }

    /** The driver's details cannot be fetched: the loading ends. */
    @Test
    public void driverDetailsFailingToLoadEndTheLoading() throws Exception {
        ActivityController<OrderDetailActivity> controller = open(OrderTestOrders.createIn(TestUsers.login("13800001127"), 5));
        final OrderDetailActivity detail = controller.get();
        // The server is stopped only after the page has loaded, so the driver details request is
        // the one that fails.
        FreightServer.stop();
        try {
            shown(detail).getView().findViewById(R.id.commoninfo).findViewById(R.id.animation_view).performClick();
            // Runs the pending transaction so the "loading" fragment can be found at once.
            detail.getSupportFragmentManager().executePendingTransactions();
            assertTrue(detail.getSupportFragmentManager().findFragmentByTag("loading") != null);
            TestBackend.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("loading") == null);
        } finally {
            TestBackend.start();
        }
        close(controller);
    }

    /** Under way to two stops: the first stop is marked on the map beside the last. */
    @Test
    public void stopsBeforeTheLastAreMarkedOnTheMap() throws Exception {
        String stops = "[{\"lat\":39.9834,\"lng\":116.3162,\"adress\":\"中关村\"},{\"lat\":39.9929,\"lng\":116.3965,\"adress\":\"鸟巢\"}]";
        // The stop list is sent URL-encoded as the addressend parameter.
        ActivityController<OrderDetailActivity> controller = open(OrderTestOrders.createIn(TestUsers.login("13800001128"), 5,
                "&addressend=" + java.net.URLEncoder.encode(stops, "UTF-8")));
        final com.amap.api.maps.AMap map = ((com.eldabex.lib.map.SYMapView) shown(controller.get()).getView().findViewById(R.id.webview)).getaMap();

        // The last stop's marker is waited for first; the first stop's marker is then expected to
        // be there as well.
        assertTrue(settle(10000, () -> markedAt(map, 39.9929, 116.3965)));
        assertTrue(markedAt(map, 39.9834, 116.3162));
        close(controller);
    }

    /** Cards refreshed as the page goes, for an order cancelled meanwhile, are not measured once it is gone. */
    @Test
    public void cardsRefreshedAsThePageGoesAreNotMeasuredAfterIt() throws Exception {
        ActivityController<OrderDetailActivity> controller = open(OrderTestOrders.createIn(TestUsers.login("13800001129"), 5));
        OrderTransitFragment transit = (OrderTransitFragment) shown(controller.get());
        // Refreshes with the order from the fragment's arguments and then removes the fragment at
        // once. The test passes if idling afterwards throws nothing.
        transit.refreshOrder((com.dortefen.huoyun.bean.OrderDetailsBean) transit.getArguments().getSerializable("order"));
        controller.get().getSupportFragmentManager().beginTransaction().remove(transit).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        close(controller);
    }

    private static boolean markedAt(com.amap.api.maps.AMap map, double lat, double lng) {
        for (com.amap.api.maps.model.Marker marker : map.getMapScreenMarkers()) {
            // Positions match within 1e-6 degrees on each axis.
            if (Math.abs(marker.getPosition().latitude - lat) < 1e-6 && Math.abs(marker.getPosition().longitude - lng) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    // the app's dialog registry outlives the page: a dialog left in it would be dismissed later without its page
    private static void close(ActivityController<OrderDetailActivity> controller) {
        com.dortefen.huoyun.utils.DialogManager.getInstance().dismissAll();
        // The registry is emptied before the activity is destroyed.
        controller.pause().stop().destroy();
    }

    private static ActivityController<OrderDetailActivity> open(String orderId) throws Exception {
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        final OrderDetailActivity detail = controller.get();
        TestBackend.idleUntil(() -> shown(detail) instanceof OrderTransitFragment && shown(detail).getView() != null);
        settle(1500, () -> false); // the first answer fills the menu
        return controller;
    }

    private static ListView menu(OrderDetailActivity detail) throws Exception {
        // popupWindow is a private field of OrderTransitFragment, read by reflection; renaming it
        // breaks these tests.
        java.lang.reflect.Field field = OrderTransitFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        return (ListView) ((android.widget.PopupWindow) field.get(shown(detail))).getContentView().findViewById(R.id.lv_action);
    }

    private static List<String> entries(ListView menu) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each adapter item is an ActionItem; its content is the entry's shown text.
            texts.add(((com.dortefen.huoyun.bean.ActionItem) menu.getAdapter().getItem(i)).getContent());
        }
        return texts;
    }
}
