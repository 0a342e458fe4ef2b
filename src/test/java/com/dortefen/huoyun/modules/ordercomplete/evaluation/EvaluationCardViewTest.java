/*
 * Drives the evaluation card and its rating dialog in Robolectric against the test backend. Each
 * test logs a user in, creates an order in state 6 and places a card on a bare FragmentActivity.
 * It then opens the dialog through openDialog and submits through submit. Results are read back
 * from the server with comment(), and TestBackend.idleUntil polls because sending is asynchronous.
 * Every click helper first re-allows clicks on the shared ClickGuard aspect. The first test sets
 * the static FreightServer.modulePages flag and resets it in a finally block so it cannot leak
 * into other tests.
 */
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
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.views.XRatingBar;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The evaluation card of a finished order opens the rating dialog; a rating sent from it is
 * kept on the server and shown back on the card's stars; reopened, the rated order shows it read-only.
 * Only the dialog's own buttons close it.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationCardViewTest {

    /** An order to rate (comment state 1) opens the dialog when the touched stars are let go. */
    private static EvaluationDialogFragment openDialog(FragmentActivity activity, EvaluationCardView card) {
        XRatingBar stars = card.findViewById(R.id.ratingbar_evaluation);
        // The stars are set to 5, and the card's release callback is then called directly with the
        // same value instead of simulating a touch gesture.
        stars.setRating(5, true);
        card.onRatingReleased(stars, 5);
        // Showing a DialogFragment is committed asynchronously; idling the main looper runs that
        // transaction so the fragment can be found under the "evaluation" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (EvaluationDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("evaluation");
    }

    /**
     * The card is made the activity's content so its views are attached before tests look them up;
     * comment state 1 marks the order as one still to rate.
     */
    private static EvaluationCardView cardToRate(FragmentActivity activity, String orderId) {
        OrderDetailsBean order = new OrderDetailsBean(orderId);
        order.setCommentstate(1);
        EvaluationCardView card = new EvaluationCardView(activity, order);
        activity.setContentView(card);
        return card;
    }

    private static void submit(EvaluationDialogFragment dialog) {
        // ClickGuard's aspect is a shared singleton, so clicks are re-allowed first; otherwise a
        // recent click from an earlier step or test could swallow this one.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        dialog.contentView.findViewById(R.id.btn_evaluateDriver).performClick();
    }

    private static JSONObject comment(String uid, String orderId) throws Exception {
        // Returns the "data" object the server holds for this user's comment on the order; a score
        // of 0 there is what the low-rating test reads as nothing stored.
        return JSON.parseObject(TestUsers.post("api/guest/comment/get", "uid=" + uid + "&orderid=" + orderId)).getJSONObject("data");
    }

    @Test
    public void ratingFromTheCardDialogIsKeptAndShown() throws Exception {
        final String uid = TestUsers.login("13800001903");
        // Order created directly in state 6, the state this card is tested in.
        final String orderId = OrderTestOrders.createIn(uid, 6);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final EvaluationCardView card = cardToRate(activity, orderId);

        EvaluationDialogFragment dialog = openDialog(activity, card);
        ((XRatingBar) dialog.contentView.findViewById(R.id.ratingbar_evaluation)).setRating(5, true);
        ((EditText) dialog.contentView.findViewById(R.id.edit_evaluateDriver)).setText("准时到达");
        submit(dialog);

        // Submitting completes in the background, so the server is polled until the score reaches
        // 5 before the text is checked.
        TestBackend.idleUntil(() -> comment(uid, orderId).getIntValue("score") == 5);
        assertEquals("准时到达", comment(uid, orderId).getString("content"));
        final XRatingBar stars = card.findViewById(R.id.ratingbar_evaluation);
        // The card's own stars change only after the server answers, so this is polled too.
        TestBackend.idleUntil(() -> stars.getRating() == 5f);

        // Reopened, the rated order's completed page shows the rating read-only.
        FreightServer.modulePages = true;
        // modulePages is static; the finally block turns it off even when an assertion fails.
        try {
            final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                    OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
            // Waits until the detail activity has loaded the order and its completed page holds an
            // evaluation card.
            TestBackend.idleUntil(() -> evaluationCard(detail) != null);
            ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
            // On a rated order this link opens the same dialog under the "evaluation" tag.
            evaluationCard(detail).findViewById(R.id.tx_to_evaluation_detail).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EvaluationDialogFragment shown = (EvaluationDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("evaluation");
            // Read-only is checked by the submit button being GONE in the reopened dialog.
            assertEquals(View.GONE, shown.contentView.findViewById(R.id.btn_evaluateDriver).getVisibility());
            detail.finish();
        } finally {
            FreightServer.modulePages = false;
        }
    }

    /**
     * Looks up the page fragment in layout_fragment_content and returns the first
     * EvaluationCardView among the direct children of its card container. It returns null while
     * the fragment, its view or the container is not there yet, and idleUntil treats that null as
     * not ready.
     */
    private static EvaluationCardView evaluationCard(OrderDetailActivity activity) {
        android.support.v4.app.Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
        if (page == null || page.getView() == null) {
            return null;
        }
        android.view.ViewGroup cards = (android.view.ViewGroup) page.getView().findViewById(R.id.order_complete_scroll_down_layout);
        // The null check sits in the loop condition so a missing container ends the search without
        // an exception.
        for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof EvaluationCardView) {
                return (EvaluationCardView) cards.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void backAndOutsideTouchLeaveTheRatingDialogOpen() throws Exception {
        String uid = TestUsers.login("13800001904");
        String orderId = OrderTestOrders.createIn(uid, 6);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.app.Dialog dialog = openDialog(activity, cardToRate(activity, orderId)).getDialog();

        // Back is sent straight to the Dialog; after idling, the dialog must still be showing and
        // cancel-on-outside-touch must be off.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void lowRatingWithoutALabelIsNotSent() throws Exception {
        final String uid = TestUsers.login("13800001902");
        final String orderId = OrderTestOrders.createIn(uid, 6);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvaluationCardView card = cardToRate(activity, orderId);
        EvaluationDialogFragment dialog = openDialog(activity, card);
        ((XRatingBar) dialog.contentView.findViewById(R.id.ratingbar_evaluation)).setRating(2, true);
        // Idling lets the dialog react to the 2-star rating before it is submitted.
        shadowOf(Looper.getMainLooper()).idle();

        submit(dialog);
        // One second of looper time lets the toast appear. The expected outcome is the no_evaluate
        // toast and a server score that is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.no_evaluate), TestUsers.latestToast());
        assertEquals(0, comment(uid, orderId).getIntValue("score"));

        // First label button of the first row in ll_label.
        View label = ((android.view.ViewGroup) dialog.contentView.findViewById(R.id.ll_label)).getChildAt(0).findViewById(R.id.labelBtn1);
        label.performClick();
        submit(dialog);
        TestBackend.idleUntil(() -> comment(uid, orderId).getIntValue("score") == 2);
        // The server stores labels as the label text followed by one space, so a label "A" comes
        // back as "A ".
        assertEquals(((android.widget.ToggleButton) label).getText() + " ", comment(uid, orderId).getString("labels"));
    }
}
