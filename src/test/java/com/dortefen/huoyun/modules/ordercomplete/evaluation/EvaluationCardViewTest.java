package com.dortefen.huoyun.modules.ordercomplete.evaluation;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.views.XRatingBar;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * D12: the evaluation card of a finished order opens the rating dialog; a rating sent from it is
 * kept on the server and shown back on the card's stars.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationCardViewTest {

    private static EvaluationDialogFragment openDialog(FragmentActivity activity, EvaluationCardView card) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        card.findViewById(R.id.tx_to_evaluation_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EvaluationDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("evaluation");
    }

    private static void submit(EvaluationDialogFragment dialog) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        dialog.contentView.findViewById(R.id.btn_evaluateDriver).performClick();
    }

    private static JSONObject comment(String uid, String orderId) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/comment/get", "uid=" + uid + "&orderid=" + orderId)).getJSONObject("data");
    }

    @Test
    public void ratingFromTheCardDialogIsKeptAndShown() throws Exception {
        final String uid = TestUsers.login("13800001201");
        final String orderId = OrderTestOrders.createIn(uid, 6);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final EvaluationCardView card = new EvaluationCardView(activity, new OrderDetailsBean(orderId));
        activity.setContentView(card);

        EvaluationDialogFragment dialog = openDialog(activity, card);
        ((XRatingBar) dialog.contentView.findViewById(R.id.ratingbar_evaluation)).setRating(5, true);
        ((EditText) dialog.contentView.findViewById(R.id.edit_evaluateDriver)).setText("准时到达");
        submit(dialog);

        TestBackend.idleUntil(() -> comment(uid, orderId).getIntValue("score") == 5);
        assertEquals("准时到达", comment(uid, orderId).getString("content"));
        final XRatingBar stars = card.findViewById(R.id.ratingbar_evaluation);
        TestBackend.idleUntil(() -> stars.getRating() == 5f);
    }

    @Test
    public void lowRatingWithoutALabelIsNotSent() throws Exception {
        final String uid = TestUsers.login("13800001202");
        final String orderId = OrderTestOrders.createIn(uid, 6);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvaluationCardView card = new EvaluationCardView(activity, new OrderDetailsBean(orderId));
        activity.setContentView(card);
        EvaluationDialogFragment dialog = openDialog(activity, card);
        ((XRatingBar) dialog.contentView.findViewById(R.id.ratingbar_evaluation)).setRating(2, true);
        shadowOf(Looper.getMainLooper()).idle();

        submit(dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.no_evaluate), TestUsers.latestToast());
        assertEquals(0, comment(uid, orderId).getIntValue("score"));

        View label = ((android.view.ViewGroup) dialog.contentView.findViewById(R.id.ll_label)).getChildAt(0).findViewById(R.id.labelBtn1);
        label.performClick();
        submit(dialog);
        TestBackend.idleUntil(() -> comment(uid, orderId).getIntValue("score") == 2);
        assertEquals(((android.widget.ToggleButton) label).getText() + " ", comment(uid, orderId).getString("labels"));
    }
}
