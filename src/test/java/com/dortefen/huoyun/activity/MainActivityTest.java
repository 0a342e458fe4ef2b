package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.astuetz.PagerSlidingTabStrip;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.helper.CarHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.proviews.EstimatePriceView;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.utils.EventBusHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page shows the city's car types from the server as tabs, and keeps them in
 * the local database with the list's md5; ordering without a route is refused with the app's message.
 * A new user's priced route goes on to the order confirm page, in a self-choose city once
 * a dispatch mode is picked; on a phone-sized screen the user scrolls the home to its order buttons.
 * Opened from the guide, the home pops up the activities the user has not read.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The home the guide opened: it listens to city and login events until it is destroyed. */
    private ActivityController<MainActivity> guideHome;

    @Before
    @After
    public void resetSession() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        AddressCache.getSession().resetOrder();
        AddressCache.getSession().setCarType(null);
        AddressCache.getSession().saveStartAddress(null);
        AddressCache.getSession().saveEndAddresses(new java.util.ArrayList<com.eldabex.app.protocol.user.domain.bean.AddressBean>());
        AddressCache.getSession().setPageMode(0);
        // a user an earlier test logged in would be asked about its unpaid orders before ordering
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        MainTabs.close();
        if (guideHome != null) {
            guideHome.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsTheCitysCarTypesAndCachesThem() throws Exception {
        TestBackend.start();
        final JSONArray cars = JSON.parseObject(TestUsers.post("api/guest/getcartype", "cityid=1"))
                .getJSONObject("data").getJSONArray("carList");
        MainActivity main = MainTabs.home();
        final PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs_cartype);

        TestBackend.idleUntil(() -> tabs.getChildCount() > 0 && ((ViewGroup) tabs.getChildAt(0)).getChildCount() == cars.size());

        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < cars.size(); i++) {
            assertEquals(cars.getJSONObject(i).getString("name"), ((TextView) tabViews.getChildAt(i)).getText().toString());
        }
        TestBackend.idleUntil(() -> CarHelper.newInstance().getCarsFromLocal().size() == cars.size());
        List<CarTypeBean> cached = CarHelper.newInstance().getCarsFromLocal();
        assertEquals(cars.getJSONObject(0).getString("name"), cached.get(0).getmCarName());
        assertFalse(AppPrefs.getInstance().getCarListMd5().isEmpty());
    }

    @Test
    public void homeOpenedFromTheGuidePopsUpTheUnreadActivities() throws Exception {
        TestBackend.start();
        // a fresh install whose splash took the fix before the guide
        TestBackend.freshInstall(39.908823, 116.39747);
        LocationProvider.getService().startLocation();
        LeadActivity guide = Robolectric.buildActivity(LeadActivity.class).setup().get();
        guide.findViewById(R.id.btn_skip).performClick();
        guideHome = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        final MainActivity main = guideHome.get();

        TestBackend.idleUntil(() -> {
            Fragment popup = main.getSupportFragmentManager().findFragmentByTag("ActivityPopupDialog");
            return popup instanceof DialogFragment && ((DialogFragment) popup).getDialog() != null && ((DialogFragment) popup).getDialog().isShowing();
        });
        LinearLayout pages = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ActivityPopupDialog"))
                .getDialog().findViewById(R.id.contentView);
        assertEquals(JSON.parseObject(TestUsers.post("api/guest/getactivitylist", "")).getJSONObject("data").getJSONArray("active").size(),
                pages.getChildCount());

        // a reload while it shows (a login) builds the shown popup's pages again instead of adding it again
        final View firstPage = pages.getChildAt(0);
        EventBusHelper.post2(new LoginStateEvent());
        TestBackend.idleUntil(() -> pages.getChildAt(0) != firstPage);
    }

    @Test
    public void orderingWithoutTheRouteIsRefused() throws Exception {
        TestBackend.start();
        final MainActivity main = MainTabs.home();
        final PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs_cartype);
        TestBackend.idleUntil(() -> tabs.getChildCount() > 0 && ((ViewGroup) tabs.getChildAt(0)).getChildCount() > 0);

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        main.findViewById(R.id.now).performClick();
        TestBackend.idleUntil(() -> TestUsers.toastShown(main.getString(R.string.empty_route_alert)));

        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** (a) In Beijing a priced route goes on to the order confirm page with that route's price. */
    @Test
    public void nowWithAPricedRouteOpensTheOrderConfirm() throws Exception {
        MainActivity main = pricedRoute("13800004701", 39.908823, 116.39747, "南站");
        TextView price = main.findViewById(R.id.estimate_price_view).findViewById(R.id.tv_price);

        main.findViewById(R.id.now).performClick();
        TestBackend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderInfoConfirmActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailsBean order = (OrderDetailsBean) next.getSerializableExtra("order");
        assertEquals("北京南站", order.getDestContacts().get(0).getAddressName());
        assertEquals(price.getText().toString(), DecimalFormatter.formatTwoDecimals(order.getPriceBean().getRealPayPrice()));
    }

    /**
     * (b) In a self-choose city (Shenzhen, from its centre, where the address page finds no place
     * nearby), on a phone's screen, whose estimate shows two mode rows: the user scrolls the home
     * until 预约 and 现在用车 show whole in the window; 现在用车 asks for the dispatch mode first, and
     * goes on once one is picked.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void nowInASelfChooseCityAsksForTheDispatchModeFirst() throws Exception {
        MainActivity main = pricedRoute("13800004702", 22.5431, 114.0579, "华强北");
        TextView reserve = main.findViewById(R.id.yuyue);
        TextView now = main.findViewById(R.id.now);
        View page = main.findViewById(R.id.sv_content);
        while (!(shownWhole(reserve) && shownWhole(now)) && page.canScrollVertically(1)) {
            swipeUp(page);
        }
        assertTrue(shownWhole(reserve) && shownWhole(now));
        assertEquals(main.getString(R.string.order_time_type_yuyue), reserve.getText().toString());
        assertEquals(main.getString(R.string.now_use_car), now.getText().toString());

        main.findViewById(R.id.now).performClick();
        TestBackend.idleUntil(() -> TestUsers.toastShown(main.getString(R.string.order_model)));
        assertNull(shadowOf(main).getNextStartedActivity());

        ArrayList<View> modes = new ArrayList<>();
        main.findViewById(R.id.estimate_price_view).findViewsWithText(modes, main.getString(R.string.estimate_reassign), View.FIND_VIEWS_WITH_TEXT);
        ((View) modes.get(0).getParent()).performClick();
        main.findViewById(R.id.now).performClick();
        TestBackend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(OrderInfoConfirmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A new user logs in; the home of a fresh install at (lat, lng), started from the launcher, starts
     * the route at the fix, the user picks the destination on the address page by keyword, and the
     * estimate shows its price.
     */
    private MainActivity pricedRoute(String phone, double lat, double lng, String keyword) throws Exception {
        TestUsers.login(phone);
        final MainActivity main = MainTabs.launched(lat, lng);
        final TextView start = main.findViewById(R.id.tv_start);
        TestBackend.idleUntil(() -> start.getText().length() > 0);

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        OrderTestOrders.tapRow((ViewGroup) main.findViewById(R.id.end_address_container), 0);
        Intent search = shadowOf(main).getNextStartedActivity();
        ActivityController<AddressSearchMapActivity> page = Robolectric.buildActivity(AddressSearchMapActivity.class, search).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.get().findViewById(R.id.etSearch)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) page.get().findViewById(R.id.resultList)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.get().findViewById(R.id.tv_confirm).performClick();
        page.pause().stop().destroy();
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, shadowOf(page.get()).getResultIntent());

        final EstimatePriceView estimate = main.findViewById(R.id.estimate_price_view);
        TestBackend.idleUntil(() -> estimate.getCurrentState() == 1);
        assertTrue(((TextView) estimate.findViewById(R.id.tv_price)).getText().length() > 0);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        return main;
    }

    /** Whether the whole view lies inside the window (its visible part is all of it). */
    private static boolean shownWhole(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** The user drags the page up from its bottom edge to its top. */
    private static void swipeUp(View page) {
        float x = page.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, page.getHeight() - 1, 0));
        for (int step = 1; step <= 10; step++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE,
                    x, (page.getHeight() - 1) * (10 - step) / 10f, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushLinkOfAnOrderOpensItsDetail() throws Exception {
        TestUsers.login("13800000308");
        final MainActivity main = MainTabs.home(39.908823, 116.39747,
                new Intent(Intent.ACTION_VIEW, Uri.parse("huoyun://push?type=3&orderId=880123")));
        TestBackend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("880123", next.getStringExtra("orderid"));
    }
}
