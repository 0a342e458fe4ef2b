/*
 * Puts the card alone in a fresh activity, taps its label, and finds the resulting dialog by its
 * fragment tag. After each click the main looper is idled, so the transaction that adds or removes
 * the dialog has run before anything is asserted.
 */
package com.dortefen.huoyun.modules.cargoinsuran;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping the insurance label of the order card shows the claims rules over a mask, and the
 * close button takes them away.
 */
@RunWith(RobolectricTestRunner.class)
public class CargoInsuranViewTest {

    @Test
    public void labelShowsTheClaimsRules() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CargoInsuranView card = new CargoInsuranView(activity);
        activity.setContentView(card);

        // Lets this tap through even if another test tapped just before.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        card.findViewById(R.id.iv_lable).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tag is the one under which the card shows its dialog; a null here would mean the tap
        // showed nothing.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("maskViewDialog");
        assertEquals(activity.getString(R.string.claims_rules), ((TextView) dialog.getView().findViewById(R.id.tv1)).getText().toString());
        dialog.getView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded being false shows the close button removed the fragment, not just hid its view.
        assertFalse(dialog.isAdded());
    }
}
