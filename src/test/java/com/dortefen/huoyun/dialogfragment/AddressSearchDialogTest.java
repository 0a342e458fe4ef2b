package com.dortefen.huoyun.dialogfragment;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.utils.AppPrefs;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-address search: a keyword in the chosen city lists that city's matching places from the
 * POI data, picking one hands it to the address panel with its position and city, and places of
 * another city are not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchDialogTest {

    private final List<AddressBean> chosen = new ArrayList<>();
    private AddressSearchDialogFgrament dialog;

    @Before
    public void setUp() throws Exception {
        // the home has chosen the located city
        MainTabs.home();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = AddressSearchDialogFgrament.newInstanceWithListener("0", new AddressSearchDialogFgrament.ChosenAddressListener() {
            @Override
            public void chosenAddress(AddressBean addr) {
                chosen.add(addr);
            }
        });
        dialog.show(host.getSupportFragmentManager(), "address_search");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A chosen place goes to the city's start history, the key the home page's route is kept under. */
    @After
    public void forgetTheHistory() {
        AppPrefs.getInstance().putString("北京start", "");
        MainTabs.close();
    }

    private ListView search(String keyword) {
        EditText input = dialog.getDialog().findViewById(R.id.etSearch);
        input.setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().findViewById(R.id.resultList);
    }

    @Test
    public void keywordSearchListsTheCityMatchesAndChoosingOneFillsTheAddress() {
        ListView results = search("西站");

        assertEquals(1, results.getAdapter().getCount());
        AddressBean place = (AddressBean) results.getAdapter().getItem(0);
        assertEquals("北京西站", place.getAddressName());
        assertEquals("莲花池东路118号", place.getsAddressDetail());

        shadowOf(results).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, chosen.size());
        AddressBean address = chosen.get(0);
        assertEquals("北京西站", address.getAddressName());
        assertEquals(39.894983, address.getLat(), 1e-6);
        assertEquals(116.321275, address.getLng(), 1e-6);
        assertEquals("北京", address.getDestinationName());
    }

    @Test
    public void placesOfAnotherCityAreNotListed() {
        ListView results = search("虹桥");

        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            AddressBean row = (AddressBean) results.getAdapter().getItem(i);
            assertTrue(!"上海虹桥站".equals(row.getAddressName()));
        }
        assertTrue(chosen.isEmpty());
    }
}
