/*
 * Drives the favourite-driver screens under Robolectric against the test backend. addByPhone opens
 * the favourites page and submits a phone through the add dialog. deleteTheListedDriver removes
 * the one listed driver with its row's delete button. openOrderOfAFavourite makes an order's
 * driver a favourite on the server and opens that order. Each test logs in with its own phone and
 * waits with TestBackend.idleUntil until the page or the server shows the expected state before it
 * asserts.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.adapter.FavDriverAdapter;
import com.dortefen.huoyun.dialogfragment.AddFavDriverDialog;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.proviews.ItemRemoveRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourite drivers, added by the driver's phone through the add dialog, and "favourite
 * drivers first" on the confirm page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDriverActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so MainTabs.close() is still reached when an
        // assertion ends a test early.
        MainTabs.close();
    }

    /**
     * Returns as soon as the dialog is confirmed, without waiting for the server's answer; each
     * caller waits for the outcome it checks, a listed driver or a toast.
     */
    private FavoriteDriverActivity addByPhone(String phone) throws Exception {
        final FavoriteDriverActivity activity = Robolectric.buildActivity(FavoriteDriverActivity.class).setup().get();
        // The main looper is run until the add button can be found, and only then is it clicked.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.btn_add_fav_driver) != null);
        activity.findViewById(R.id.btn_add_fav_driver).performClick();
        // The click shows the dialog as a fragment tagged "addFavDriver", the same tag that is
        // passed to TestUsers.confirm below.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("addFavDriver") != null);
        AddFavDriverDialog dialog = (AddFavDriverDialog) activity.getSupportFragmentManager().findFragmentByTag("addFavDriver");
        ((EditText) dialog.getAlertDialog().findViewById(R.id.et_phone)).setText(phone);
        TestUsers.confirm(activity, "addFavDriver");
        return activity;
    }

    /** Swipes the one listed driver's row open and confirms its delete button; returns the list. */
    private static ItemRemoveRecyclerView deleteTheListedDriver(FavoriteDriverActivity activity) throws Exception {
        final ItemRemoveRecyclerView list = activity.findViewById(R.id.recyview_favdriver);
        // With one driver the adapter counts two rows and the driver sits at position 1, where the
        // tests read him with getDriver(1). Both the adapter and the laid-out children must reach
        // 2 before child 1 is taken as his row.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A down event one pixel inside the row's top-left corner, stamped with the current
        // uptime, is fed to the list before the row's delete button is clicked.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        row.findViewById(R.id.item_delete).performClick();
        // The delete is confirmed through the dialog tagged "common", and callers wait for the
        // list to change.
        TestUsers.confirm(activity, "common");
        return list;
    }

    /** Opens an order of the user whose driver is made a favourite on the server, once its icon shows him as one. */
    private static ActivityController<OrderDetailActivity> openOrderOfAFavourite(String uid) throws Exception {
        // Registers the favourite without any favourites page, by posting the uid together with
        // the sid read from the new order's detail.
        String orderId = OrderTestOrders.createIn(uid, 5);
        TestUsers.post("api/guest/favoritedriver", "uid=" + uid + "&sid=" + OrderTestOrders.detail(uid, orderId).getString("sid"));
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        final OrderDetailActivity detail = controller.get();
        // The order page counts as ready only once its info block exists and its favourite icon is
        // selected, which shows that the page picked up the server's favourite.
        TestBackend.idleUntil(() -> detail.findViewById(R.id.commoninfo) != null
                && detail.findViewById(R.id.commoninfo).findViewById(R.id.ivCollectionDriver).isSelected());
        // Returns the controller rather than the activity, so the caller can take the page through
        // pause, stop and destroy at the end.
        return controller;
    }

    @Test
    public void aDriverAddedByPhoneIsListed() throws Exception {
        TestUsers.login("13800000101");
        FavoriteDriverActivity activity = addByPhone("13900000002");

        final FavDriverAdapter adapter = (FavDriverAdapter) ((RecyclerView) activity.findViewById(R.id.recyview_favdriver)).getAdapter();
        // The reply to the add request arrives asynchronously, and the adapter reaching two rows
        // means the new driver is listed at position 1.
        TestBackend.idleUntil(() -> adapter.getItemCount() == 2);
        assertEquals("李大勇", adapter.getDriver(1).getName());
    }

    @Test
    public void aFavouriteDriversDistanceIsFromWhereTheUserOrders() throws Exception {
        TestUsers.login("13800000104");
        FillOrderActivityTest.pricedForm();
        FavoriteDriverActivity activity = addByPhone("13900000002");

        final FavDriverAdapter adapter = (FavDriverAdapter) ((RecyclerView) activity.findViewById(R.id.recyview_favdriver)).getAdapter();
        // The distance is checked as text: the pattern 11\.\dkm accepts "11.4km" but rejects
        // "11km" and "11.45km", and the distance itself serves as the assertion message.
        TestBackend.idleUntil(() -> adapter.getItemCount() == 2);
        // 李大勇 stands about 11 km from 天安门广场, where the priced route starts
        assertTrue(adapter.getDriver(1).getDistance(), adapter.getDriver(1).getDistance().matches("11\\.\\dkm"));
    }

    @Test
    public void favouriteDriversFirstCanBeTurnedOnOnceADriverIsFavourite() throws Exception {
        TestUsers.login("13800000105");
        final FavDriverAdapter adapter = (FavDriverAdapter) ((RecyclerView) addByPhone("13900000002").findViewById(R.id.recyview_favdriver)).getAdapter();
        TestBackend.idleUntil(() -> adapter.getItemCount() == 2);
        FillOrderActivityTest.pricedForm();
        // The confirm page is built straight from a serialized two-place order placed in the
        // intent extra "order".
        OrderInfoConfirmActivity confirm = Robolectric.buildActivity(OrderInfoConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderInfoConfirmActivity.class).putExtra("order", OrderTestData.twoPlaceOrder())).setup().get();

        // without a favourite driver available in the city the page turns the switch back off
        CheckBox favourite = confirm.findViewById(R.id.favoriteSwitchBtn);
        favourite.setChecked(true);
        // The main looper is advanced by 300 ms of virtual time, so delayed work queued by the
        // switch runs before the switch is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(favourite.isChecked());
    }

    @Test
    public void deletingADriverTakesHimOffTheServerList() throws Exception {
        String uid = TestUsers.login("13800000103");
        final ItemRemoveRecyclerView list = deleteTheListedDriver(addByPhone("13900000001"));

        // The list view goes to GONE once it holds no driver, which marks the delete as done on
        // the page.
        TestBackend.idleUntil(() -> list.getVisibility() == View.GONE);
        // The server is then asked directly, and a reply with an empty favoriteDrivers array
        // confirms that the delete reached it.
        assertTrue(TestUsers.post("api/guest/favoritedriver/list", "uid=" + uid).contains("\"favoriteDrivers\":[]"));
    }

    /** A driver made a favourite before the app was started again shows as one on his order, and a tap takes him off. */
    @Test
    public void aFavouriteFromBeforeShowsOnHisOrder() throws Exception {
        String uid = TestUsers.login("13800000106");
        ActivityController<OrderDetailActivity> controller = openOrderOfAFavourite(uid);
        final OrderDetailActivity detail = controller.get();
        // Tapping the selected favourite icon on the order page removes the favourite, and the
        // test waits until the server's list is empty.
        detail.findViewById(R.id.commoninfo).findViewById(R.id.ivCollectionDriver).performClick();
        TestBackend.idleUntil(() -> TestUsers.post("api/guest/favoritedriver/list", "uid=" + uid).contains("\"favoriteDrivers\":[]"));
        controller.pause().stop().destroy();
    }

    /** A favourite deleted on the favourites page no longer shows as one on his open order. */
    @Test
    public void aDriverDeletedOnTheListIsNoFavouriteOnHisOrder() throws Exception {
        String uid = TestUsers.login("13800000107");
        ActivityController<OrderDetailActivity> controller = openOrderOfAFavourite(uid);
        final OrderDetailActivity detail = controller.get();

        // A second, separate favourites page is opened while the order page stays alive, and the
        // one listed driver is deleted there.
        final ItemRemoveRecyclerView list = deleteTheListedDriver(Robolectric.buildActivity(FavoriteDriverActivity.class).setup().get());
        // Both pages are waited on together: the list must hide once it is empty, and the order
        // page's icon must turn unselected without that page being reopened.
        TestBackend.idleUntil(() -> list.getVisibility() == View.GONE && detail.findViewById(R.id.commoninfo) != null
                && !detail.findViewById(R.id.commoninfo).findViewById(R.id.ivCollectionDriver).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void anUnknownPhoneShowsTheServerMessage() throws Exception {
        TestUsers.login("13800000102");
        // Adds a phone the stub server has no driver for, then waits for the toast carrying the
        // server's message.
        addByPhone("13911112222");

        TestBackend.idleUntil(() -> TestUsers.toastShown("未找到该司机"));
    }
}
