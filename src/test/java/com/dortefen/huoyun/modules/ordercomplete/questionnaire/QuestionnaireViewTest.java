/*
 * Builds a QuestionnaireView for an order whose driver sid is read from the server's order detail.
 * It waits until the pager's adapter reports three pages, then answers questions 1 and 2 by
 * clicking the first button on each matching page. It checks through the questionnaire list
 * endpoint that no questions are left and that the pager ends on index 2.
 */
package com.dortefen.huoyun.modules.ordercomplete.questionnaire;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.aop.ClickGuard;
import com.eldabex.app.protocol.user.domain.bean.DriverBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The questionnaire card pages through the server's questions and sends the answers once.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireViewTest {

    @Test
    public void answeringEveryQuestionSubmitsTheAnswers() throws Exception {
        final String uid = TestUsers.login("13800001107");
        final String orderId = OrderTestOrders.createIn(uid, 6);
        OrderDetailsBean order = new OrderDetailsBean();
        order.setOrderId(orderId);
        DriverBean driver = new DriverBean();
        // The driver's sid comes from the server's own detail for the order, so the questionnaire
        // request names the order's real driver.
        driver.setSid(OrderTestOrders.detail(uid, orderId).getString("sid"));
        order.setDriver(driver);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        QuestionnaireView card = new QuestionnaireView(host, order);
        host.setContentView(card);
        final ViewPager pager = card.findViewById(R.id.questionnaire_viewpager);
        // Questions load asynchronously, so the test waits for all three pages.
        TestBackend.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        answer(pager, 1);
        // A second of looper time lets delayed work after the first answer run before question 2
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer(pager, 2);

        TestBackend.idleUntil(() -> questionsLeft(uid, orderId) == 0);
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Searches only the pager's attached children, so the question's page must currently be laid
     * out. It throws AssertionError when no shown page carries that quesCode.
     */
    private static void answer(ViewPager pager, int quesCode) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof QuestionnaireItemView && ((QuestionnaireItemView) page).question.getQuesCode() == quesCode) {
                ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true); // the guard's last click may be an earlier test's
                ((ViewGroup) page.findViewById(R.id.ly_questionnaire_btn)).getChildAt(0).performClick();
                return;
            }
        }
        throw new AssertionError("question " + quesCode + " is not shown");
    }

    /**
     * quesCount from the server's list; 0 means every question has been answered.
     */
    private static int questionsLeft(String uid, String orderId) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/questionnaire/list", "uid=" + uid + "&orderid=" + orderId))
                .getJSONObject("data").getIntValue("quesCount");
    }
}
