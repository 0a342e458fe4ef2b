/*
 * Opens the service sheet with one skill (id 4) after writing the server's favourite-driver mode
 * and no-driver hint into AppPrefs, then works its favourite switch. In mode 2, checking the
 * switch and confirming with tx_ok stores 1 under isFavDriverOpenByUser. In mode 1, the check is
 * undone within 300 ms of looper time and the stored hint is toasted.
 */
package com.dortefen.huoyun.fragment;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.AppPrefs;
import com.eldabex.app.protocol.user.domain.bean.BasicSkillBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * "favourite drivers first" in the service sheet: kept when the user has a favourite driver
 * who can take the order, refused with the server's hint otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicSkillDialogTest {

    /**
     * The prefs are written before the dialog is built, because the mode passed in is what the two
     * tests vary. The empty id list, empty array, zero and empty-string arguments leave the single
     * skill as the only item in play.
     */
    private BasicSkillDialog open(int driverMode) {
        AppPrefs.getInstance().setFavDriverFromServer(driverMode);
        AppPrefs.getInstance().setNoDriverHintStr("暂无可用的常用司机");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BasicSkillBean skill = new BasicSkillBean();
        skill.setService_id(4L);
        skill.setName("需带回单");
        ArrayList<BasicSkillBean> skills = new ArrayList<BasicSkillBean>();
        skills.add(skill);
        BasicSkillDialog dialog = new BasicSkillDialog(activity, new ArrayList<Long>(), skills, new String[]{}, 0, "", 0, "1");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theChoiceIsKeptWhenAFavouriteDriverIsAvailable() {
        BasicSkillDialog dialog = open(2);
        ((CheckBox) dialog.findViewById(R.id.favoriteSwitchBtn)).setChecked(true);

        // Lets the next guarded click through so the tx_ok tap reaches the dialog's handler.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        dialog.findViewById(R.id.tx_ok).performClick();

        // 1 is what gets stored when the switch was on at confirm time with a favourite driver
        // available (mode 2).
        assertEquals(1, AppPrefs.getInstance().getInt("isFavDriverOpenByUser"));
    }

    @Test
    public void theSwitchTurnsBackOffWithoutAnAvailableFavouriteDriver() {
        BasicSkillDialog dialog = open(1);
        CheckBox favourite = (CheckBox) dialog.findViewById(R.id.favoriteSwitchBtn);

        favourite.setChecked(true);
        // The switch is not reverted at once: 300 ms of main-looper time run before the switch
        // state and the toast are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertFalse(favourite.isChecked());
        assertEquals("暂无可用的常用司机", TestUsers.latestToast());
    }
}
