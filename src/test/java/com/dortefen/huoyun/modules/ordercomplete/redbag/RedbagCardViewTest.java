/*
 * Creates two red envelope cards for the same user, one for an order in state 6 and one for an
 * order in state 1, without attaching either to the activity. It polls until the first card's
 * RecyclerView adapter holds one envelope with the expected title, and until the second card shows
 * ll_error_card_view.
 */
package com.dortefen.huoyun.modules.ordercomplete.redbag;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The red envelope card lists what the server offers for a finished order, and shows its
 * retry view for an order that has none.
 */
@RunWith(RobolectricTestRunner.class)
public class RedbagCardViewTest {

    @Test
    public void finishedOrderListsItsEnvelopeAndARunningOneOffersRetry() throws Exception {
        String uid = TestUsers.login("13800001108");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

        final RedbagCardView finished = new RedbagCardView(host, order(OrderTestOrders.createIn(uid, 6)));
        final RecyclerView list = finished.findViewById(R.id.recyview_redbag);
        // The adapter is dereferenced at once, so it must already be set when the card is
        // constructed; the polling only waits for its item.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("分享红包给好友", finished.redbags.get(0).getTitle());

        final RedbagCardView running = new RedbagCardView(host, order(OrderTestOrders.createIn(uid, 1)));
        TestBackend.idleUntil(() -> running.findViewById(R.id.ll_error_card_view).getVisibility() == View.VISIBLE);
    }

    /**
     * The bean carries only the order id, which is all the card is given here.
     */
    private static OrderDetailsBean order(String orderId) {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setOrderId(orderId);
        return order;
    }
}
