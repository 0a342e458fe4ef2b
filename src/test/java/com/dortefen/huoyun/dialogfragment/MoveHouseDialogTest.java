/*
 * Shows the move-house confirm in a bare FragmentActivity with a move URL as its argument, taps
 * the positive button, and checks two things: the started page carries that URL, and the dialog
 * has detached. The @Before step must run first because ActivityStack is a singleton shared by
 * every test in the process. Each show and each click is followed by a main-looper idle so that
 * posted work has finished before anything is read.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.utils.ActivityStack;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The move-house confirm opens the link it was handed and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveHouseDialogTest {

    @Before
    public void noHomePage() {
        // with the home page on the stack the link would go on through ARouter, later
        while (!ActivityStack.getInstance().isEmpty()) {
            ActivityStack.getInstance().removeActivity(ActivityStack.getInstance().topActivity());
        }
    }

    @Test
    public void confirmOpensTheMoveHousePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoveHouseDialog dialog = new MoveHouseDialog();
        Bundle args = new Bundle();
        args.putString("move_house_str", AppUrlConstants.MOVE_URLS.MOVE_ORDER_DETAIL);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "move");
        // Runs the queued show transaction so the alert dialog exists before getAlertDialog is
        // called.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work, which starts the page and dismisses the dialog, run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The intent is taken from the application's shadow. Its data must hold the URL unchanged
        // as the url query parameter.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(AppUrlConstants.MOVE_URLS.MOVE_ORDER_DETAIL, page.getData().getQueryParameter("url"));
        assertFalse(dialog.isAdded());
    }
}
