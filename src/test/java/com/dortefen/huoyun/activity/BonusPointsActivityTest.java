/*
 * Checks the points page against the stub server for a new user who has no points. The test waits
 * until the page shows 0 points and two offers, taps the first offer and confirms. It then waits
 * for the common dialog to carry the server's refusal as its title. The server is stopped after
 * the test.
 */
package com.dortefen.huoyun.activity;

import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.dialogfragment.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;

/**
 * The points page shows the server's points and exchange offers; exchanging without enough
 * points shows the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusPointsActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void exchangingWithoutEnoughPointsShowsTheServerReason() throws Exception {
        TestUsers.login("13800001221");
        final BonusPointsActivity activity = Robolectric.buildActivity(BonusPointsActivity.class).setup().get();
        final TextView points = activity.findViewById(R.id.txt_bonuspoint);
        final GridView offers = activity.findViewById(R.id.grid_bonuscoupons);
        // A newly logged-in user has 0 points, and the server offers two exchanges.
        TestBackend.idleUntil(() -> "0".equals(points.getText().toString()) && offers.getAdapter().getCount() == 2);

        // Clicks the first offer; the listener is passed no view, only position 0.
        offers.performItemClick(null, 0, 0);
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("common") != null);
        TestUsers.confirm(activity, "common");

        TestBackend.idleUntil(() -> {
            CommonDialog d = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("common");
            // The title must become the server's reason, meaning not enough points to exchange;
            // the dialog is looked up again on each poll.
            return d != null && "积分不足，无法兑换".equals(String.valueOf(d.getArguments().getCharSequence("title")));
        });
    }
}
