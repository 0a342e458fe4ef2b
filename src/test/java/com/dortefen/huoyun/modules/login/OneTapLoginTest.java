/*
 * Robolectric test that runs the phone login page's one-tap entry against the test backend with a
 * ready SIM, then checks what the tap leaves behind. It logs out first and sets the SIM state on
 * the telephony shadow before the page is built. The main looper is idled after setup and after
 * the tap, so posted work has run before each set of assertions.
 */
package com.dortefen.huoyun.modules.login;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.helper.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * With a SIM and no switch-off from the config centre the one-tap entry shows; the carrier
 * gives no number here, so the tap leaves the user on the phone entry, logged out, with no toast.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @Test
    public void oneTapWithoutACarrierNumberFallsBackToThePhoneEntry() throws Exception {
        TestBackend.start();
        // Logging out first keeps a user from an earlier test from turning the closing isLogin
        // check into a false failure.
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        // Set before the page is built, so the SIM state is already in place when the assertion at
        // setup checks that the entry is visible.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        LogIn_PhoneActivity activity = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        // Runs work the page posted during setup, so the visibility read below sees the settled
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        View oneTap = activity.findViewById(R.id.img_mobile_auto);
        assertEquals(View.VISIBLE, oneTap.getVisibility());

        // Clicks pass through the ClickGuard aspect, so it is set to allow them before
        // performClick.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        oneTap.performClick();
        // Lets the tap's posted handling finish before checking that nothing changed.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(TestUsers.latestToast());
        assertFalse(UserHelper.newInstance().isLogin());
        assertFalse(activity.isFinishing());
        // The phone field and the next button still being visible show that the page stayed on
        // phone entry, not on another step.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_next).getVisibility());
    }
}
