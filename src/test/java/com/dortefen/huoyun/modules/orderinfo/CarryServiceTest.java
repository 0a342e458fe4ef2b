/*
 * setUp clears the activity stack and stores a car type in the static AddressCache session. It
 * then builds a FragmentActivity and attaches an OrderInfoNewCardView whose WhiteBoard
 * "to_get_price" topic records every price request. Each test opens the carry dialog from the
 * card's carry row and picks a mode. It then checks the tv_carry text, the session's carry service
 * id and the number of recorded price requests. tearDown destroys the activity and clears the
 * session, since that session is shared by all tests.
 */
package com.dortefen.huoyun.modules.orderinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.utils.ActivityStack;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.event.JsonObjectEvent;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressCache;
import unnamed.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The carry row of the order card opens the carry-mode dialog preselected from the draft
 * order; the chosen mode becomes the order's carry service id, shows on the row and asks for a
 * new price.
 */
@RunWith(RobolectricTestRunner.class)
public class CarryServiceTest {

    /**
     * Kept so tearDown and the standard-carry test can drive the activity's lifecycle.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private OrderInfoNewCardView card;
    /**
     * Every object published on "to_get_price"; a choice that changes the mode is expected to add
     * exactly one.
     */
    private final List<Object> priceRequests = new ArrayList<Object>();

    @Before
    public void setUp() {
        // A home page an earlier test left on the activity stack would send the calculator link the in-app way
        while (!ActivityStack.getInstance().isEmpty()) {
            // Each pass removes the current top until the stack is empty.
            ActivityStack.getInstance().removeActivity(ActivityStack.getInstance().topActivity());
        }
        CarTypeDetailBean car = new CarTypeDetailBean();
        car.setIsTransport("1");
        car.setCarryType(0);
        // Code 3 and city "1" reappear in the calculator URL as carTypeId=3 and cityId=1.
        car.setCode(3L);
        car.setCityId("1");
        AddressCache.getSession().setCarType(car);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        WhiteBoard board = new WhiteBoard();
        // Subscribed before the card is built so no request the card sends is missed.
        board.observe("to_get_price").subscribe(o -> priceRequests.add(o));
        card = new OrderInfoNewCardView(activity, board);
        activity.setContentView(card);
    }

    @After
    public void tearDown() {
        // Closing the page takes the card and the dialog off the tag bus.
        controller.pause().stop().destroy();
        // Resets order fields such as the carry service id so the next test starts without one.
        AddressCache.getSession().resetOrder();
        AddressCache.getSession().setCarType(null);
    }

    private DialogFragment openCarryDialog() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        card.findViewById(R.id.layout_carry).performClick();
        // Idling commits the show transaction so the dialog is found under the "carryType" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("carryType");
    }

    @Test
    public void chosenCarryModeGoesIntoTheOrderAndAsksForAPrice() {
        DialogFragment dialog = openCarryDialog();

        dialog.getView().findViewById(R.id.rl_with_driver).performClick();
        // With-driver followed by OK is expected to store carry service id 2.
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.carry_service_deal_with_driver), ((TextView) card.findViewById(R.id.tv_carry)).getText().toString());
        assertEquals(2L, AddressCache.getSession().getCarryServiceId());
        assertEquals(1, priceRequests.size());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void dialogOpensOnTheModeTheOrderHolds() {
        // A stored id of 3 must open the dialog with the without-service box checked, and
        // confirming must keep 3.
        AddressCache.getSession().setCarryServiceId(3L);

        DialogFragment dialog = openCarryDialog();
        assertTrue(((CheckBox) dialog.getView().findViewById(R.id.cb_without_service)).isChecked());
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.carry_service_without_service), ((TextView) card.findViewById(R.id.tv_carry)).getText().toString());
        assertEquals(3L, AddressCache.getSession().getCarryServiceId());
    }

    @Test
    public void standardCarryOpensTheCalculatorAndTakesItsAnswer() throws Exception {
        DialogFragment dialog = openCarryDialog();

        // The standard option starts a page; the calculator address is read from that intent's
        // "url" query parameter.
        dialog.getView().findViewById(R.id.ll_standard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = page.getData().getQueryParameter("url");
        // The URL is passed as the failure message so a mismatch shows the whole address.
        assertTrue(url, url.startsWith(AppUrlConstants.URLS.URL_CARRY_PAGE + "?"));
        assertTrue(url, url.contains("carTypeId=3") && url.contains("cityId=1"));

        // The calculator page hands its result back on the tag bus; the dialog closes on return.
        EventBus.getInstance().post("carry_callback_event",
                new JsonObjectEvent(new JSONObject("{\"totalDesc\":\"搬运费80元\",\"largeGoodsNum\":2}")));
        // Pausing and resuming stands in for coming back from the calculator page.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.carry_service_standard_price), ((TextView) card.findViewById(R.id.tv_carry)).getText().toString());
        // The standard mode stores id 8, and largeGoodsNum 2 is taken from the posted JSON.
        assertEquals(8L, AddressCache.getSession().getCarryServiceId());
        assertEquals(2, AddressCache.getSession().getCarryOptions().getLargeGoodsNum());
        assertEquals(1, priceRequests.size());
        assertFalse(dialog.isAdded());
    }
}
