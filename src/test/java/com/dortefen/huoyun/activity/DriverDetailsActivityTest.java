/*
 * listsReview scans a list's adapter for an EvaluateBean with the given text. The first test rates
 * a driver on a finished order and opens a new order's chooser. It finds that driver's row, taps
 * it, and builds the detail page from the intent the chooser started. It then checks the review,
 * the name, the choose button and the car photo row. The second test opens the page through
 * DriverActionHelper with protocol-layer beans and checks that the choose section is hidden.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.EvaluateBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.fragment.ChooseDriverFragment;
import com.dortefen.huoyun.views.XListView;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DriverActionHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver tapped in the choose list opens his page with his car's photos and his reviews from
 * the server; from an order the page offers no choosing.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailsActivityTest {

    /**
     * Returns false for a null adapter or when no item matches. Items that are not EvaluateBean
     * are skipped.
     */
    private static boolean listsReview(XListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof EvaluateBean && text.equals(((EvaluateBean) adapter.getItem(i)).getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappedDriverShowsHisReviews() throws Exception {
        String uid = TestUsers.login("13800001207");
        String done = OrderTestOrders.createIn(uid, 6);
        // The sid of the driver on the finished order, used to find him in the chooser.
        final String sid = OrderTestOrders.detail(uid, done).getString("sid");
        // The suffix makes the content unique, so a match can only be this review.
        TestUsers.post("api/guest/comment/create", "uid=" + uid + "&orderid=" + done + "&score=5&content=搬运很小心1207");
        OrderBean order = new OrderBean();
        // A new order is created to open the chooser, since the finished one cannot be chosen for.
        order.setOrderId(OrderTestOrders.create(uid));
        final ChooseDriverActivity choose = Robolectric.buildActivity(ChooseDriverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseDriverActivity.class).putExtra("order", order)).setup().get();
        TestBackend.idleUntil(() -> {
            ChooseDriverFragment f = (ChooseDriverFragment) choose.getSupportFragmentManager().findFragmentByTag("driver");
            return f != null && f.driverList != null && f.driverList.getAdapter() != null && f.driverList.getAdapter().getCount() > 0;
        });
        ListView drivers = ((ChooseDriverFragment) choose.getSupportFragmentManager().findFragmentByTag("driver")).driverList;
        int row = 0;
        // The loop has no bound, so the driver must be listed; otherwise getItem runs past the end
        // and throws.
        while (!sid.equals(((DriverBean) drivers.getAdapter().getItem(row)).getSid())) {
            row++;
        }

        // With a null view, performItemClick still calls the item listener for that position,
        // which starts the detail page.
        drivers.performItemClick(null, row, row);
        Intent next = shadowOf(choose).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the page is built from
        // the captured intent.
        final DriverDetailsActivity page = Robolectric.buildActivity(DriverDetailsActivity.class, next).setup().get();

        final XListView reviews = page.findViewById(R.id.evaluate_list);
        TestBackend.idleUntil(() -> listsReview(reviews, "搬运很小心1207"));
        // txt_name is looked up under the reviews list, where the driver's head section sits.
        assertEquals(((DriverBean) drivers.getAdapter().getItem(row)).getName(),
                ((TextView) reviews.findViewById(R.id.txt_name)).getText().toString());
        // Opened from the chooser, the page keeps its choose button visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_choosehim).getVisibility());
        // his car's photos head the page
        RecyclerView photos = reviews.findViewById(R.id.rv_car_img);
        assertEquals(((DriverBean) drivers.getAdapter().getItem(row)).getCarPhotos().size(), photos.getAdapter().getItemCount());
        assertTrue(photos.getAdapter().getItemCount() > 0);
        // under their title, all side by side at once
        assertTrue(reviews.findViewById(R.id.tv_carimg_hint).getBottom() <= photos.getTop());
        // One laid-out child per photo means every photo fits on screen at once, with none waiting
        // to be scrolled in.
        assertEquals(photos.getAdapter().getItemCount(), photos.getChildCount());
    }

    @Test
    public void fromAnOrderThePageOffersNoChoosing() throws Exception {
        TestUsers.login("13800001208");
        // A bare FragmentActivity serves as host. Only the intent it is asked to start is used.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The protocol-layer DriverBean, a different class from the app's DriverBean used in the
        // first test.
        com.eldabex.app.protocol.user.domain.bean.DriverBean driver = new com.eldabex.app.protocol.user.domain.bean.DriverBean();
        driver.setSid("10001");
        driver.setName("王师傅");
        OrderDetailsBean order = new OrderDetailsBean("880001");
        order.setDriver(driver);

        new DriverActionHelper().showDetail(host, order);
        DriverDetailsActivity page = Robolectric.buildActivity(DriverDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs posted main-looper work, so the visibility and name are set before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.GONE, page.findViewById(R.id.l_choosehim).getVisibility());
        assertEquals("王师傅", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
    }
}
