package com.dortefen.huoyun.utils;

import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.AboutMeActivity;
import com.dortefen.huoyun.dialogfragment.CouponDialogFragment;
import com.dortefen.huoyun.modules.main.MainTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The coupons the server granted on login pop up once their head image has loaded: on the home
 * page, or on the page opened after the one that followed a recharge (couponActivityFlag 2, then 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityLoaderTest {

    /**
     * Glide's engine outlives the test, its main looper doesn't: a load whose answer an earlier test
     * left on the looper stays in the engine unfinished, and a later load of that image joins it.
     */
    @Before
    public void freshImageLoader() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @After
    public void tearDown() {
        AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
        MainTabs.close();
        FreightServer.stop();
    }

    private void loginOnThisDevice(String phone, int flag) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + phone);
        TestBackend.start();
        TestUsers.post("api/guest/antcheat", "mobile=" + phone + "&imei=device-" + phone);
        TestUsers.login(phone);
        AppPrefs.getInstance().putInt2("couponActivityFlag", flag);
    }

    private void closePopupOf(final FragmentActivity activity) throws Exception {
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CouponActivity") != null
                && ((CouponDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CouponActivity")).getDialog() != null);
        CouponDialogFragment popup = (CouponDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CouponActivity");
        RecyclerView list = popup.getDialog().findViewById(R.id.rv_coupon_activity);
        assertTrue(list.getAdapter().getItemCount() > 0);
        popup.getDialog().findViewById(R.id.imageButtonClose).performClick();
    }

    @Test
    public void theHomePageShowsTheLoginCoupons() throws Exception {
        loginOnThisDevice("13800001291", 0);

        // the home of a fresh install, once it has chosen the located device's city
        closePopupOf(MainTabs.home());
    }

    @Test
    public void afterARechargeTheSecondPageShowsThem() throws Exception {
        loginOnThisDevice("13800001292", 2);

        FragmentActivity first = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertEquals(1, AppPrefs.getInstance().getInt2("couponActivityFlag"));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("CouponActivity"));

        closePopupOf(Robolectric.buildActivity(AboutMeActivity.class).setup().get());
        assertEquals(0, AppPrefs.getInstance().getInt2("couponActivityFlag"));
    }
}
