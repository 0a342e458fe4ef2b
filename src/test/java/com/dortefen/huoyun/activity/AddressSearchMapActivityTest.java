package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.modules.main.MainTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking an address on the map screen: a searched place is put under the pin, its position is
 * looked up again, and confirming returns it with the contact typed in; in a city away from the fix
 * the page opens on a place of that city.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchMapActivityTest {

    /** The page opens from the home, which has chosen the city of the device's fix (Beijing). */
    @Before
    public void setUp() throws Exception {
        MainTabs.home();
    }

    /** A page in front takes the search results of the place service until it is paused. */
    private ActivityController<AddressSearchMapActivity> page;

    @After
    public void closeHome() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        MainTabs.close();
    }

    /**
     * The start page of a city other than the located one (Shenzhen, chosen on the home's city page)
     * opens on a place of that city, not on the fix outside it, and its search finds the city's places.
     */
    @Test
    public void startPageOfACityAwayFromTheFixOpensOnAPlaceOfThatCity() throws Exception {
        MainActivity main = MainActivity.mainActivity;
        MainTabs.pickCity(main, "深圳");
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        main.findViewById(R.id.tv_start).performClick();

        page = Robolectric.buildActivity(AddressSearchMapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final TextView address = page.get().findViewById(R.id.tv_address);
        TestBackend.idleUntil(() -> "华强广场".equals(address.getText().toString()));

        ((EditText) page.get().findViewById(R.id.etSearch)).setText("华强北");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = page.get().findViewById(R.id.resultList);
        assertEquals("华强北商业街", ((AddressBean) results.getItemAtPosition(0)).getAddressName());
    }

    @Test
    public void searchedPlaceGoesUnderThePinAndIsReturnedWithItsContact() {
        page = Robolectric.buildActivity(AddressSearchMapActivity.class,
                new Intent().putExtra("layout_state", 101).putExtra("position", 1)).setup();
        AddressSearchMapActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.etSearch)).setText("南站");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = activity.findViewById(R.id.resultList);
        assertEquals(1, results.getAdapter().getCount());

        shadowOf(results).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京南站", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());

        ((EditText) activity.findViewById(R.id.contact)).setText("王五");
        ((EditText) activity.findViewById(R.id.phone)).setText("13700000000");
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        activity.findViewById(R.id.tv_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressBean picked = (AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("NAME");
        assertEquals("北京南站", picked.getAddressName());
        assertEquals(39.865195, picked.getLat(), 1e-6);
        assertEquals("王五", picked.getName());
        assertEquals("13700000000", picked.getPhone());
        assertEquals("北京", picked.getDestinationName());
    }
}
