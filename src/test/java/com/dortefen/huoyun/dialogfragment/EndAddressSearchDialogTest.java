package com.dortefen.huoyun.dialogfragment;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.modules.business.address.AddressView;
import com.dortefen.huoyun.modules.main.MainPageNewFragment;
import com.dortefen.huoyun.modules.main.MainPageNewFragmentTest;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.views.OffsetLayout;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.AddressCache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card home's address card adds a destination row whose tap opens the destination search;
 * a keyword lists the matching places of the city, choosing one hands it back to the row (with
 * the contact typed into the contact dialog, a wrong phone refused), and a second row becomes a
 * second stop.
 */
@RunWith(RobolectricTestRunner.class)
public class EndAddressSearchDialogTest {

    private ActivityController<MainPageNewFragmentTest.HostActivity> controller;

    /**
     * An earlier page may leave a car type or route in the session; the card also restores the city's
     * last route from AppPrefs, where the start search keeps its history.
     */
    @Before
    @After
    public void resetSession() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EndAddressSearchDialogFgrament.isMapMode = false;
        AddressCache.getSession().resetOrder();
        AddressCache.getSession().setCarType(null);
        AddressCache.getSession().saveStartAddress(null);
        AddressCache.getSession().saveEndAddresses(new java.util.ArrayList<AddressBean>());
        AddressCache.getSession().setPageMode(0);
        AppPrefs.getInstance().putString("北京start", "");
        AppPrefs.getInstance().putValue("address_preson_info_dialog_count", 0);
    }

    @Test
    public void keywordSearchFillsTheDestinationWithItsContactAndASecondStop() throws Exception {
        TestBackend.start();
        // the home chose the located city before its tab shows the card page
        MainTabs.home();
        MainTabs.close();
        controller = Robolectric.buildActivity(MainPageNewFragmentTest.HostActivity.class).setup();
        MainPageNewFragment page = new MainPageNewFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestBackend.idleUntil(() -> AddressCache.getSession().getCarType() != null);
        OffsetLayout cards = page.getView().findViewById(R.id.main_activity_scroll_down_layout);
        AddressView addresses = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof AddressView) {
                addresses = (AddressView) cards.getChildAt(i);
            }
        }
        AddressBean start = new AddressBean();
        start.setAddressName("天安门");
        start.setLat(39.9087);
        start.setLng(116.3975);
        start.setDestination_city("1");
        start.setDestinationCityInServer("1");
        addresses.setStartEditResultData(start);
        ViewGroup rows = addresses.findViewById(R.id.end_address_container);

        // the address card starts without destinations; its add entry adds a row to search for
        addresses.findViewById(R.id.addAddressTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        searchAndChoose(rows, 0, "南站");
        // The chosen place comes with the contact dialog; a phone of 3 digits is refused
        AddressPersonInfoDialog contact = (AddressPersonInfoDialog) controller.get().getSupportFragmentManager().findFragmentByTag("address");
        ((EditText) contact.getView().findViewById(R.id.contact)).setText("张三");
        ((EditText) contact.getView().findViewById(R.id.phone)).setText("123");
        contact.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确电话号码", TestUsers.latestToast());
        ((EditText) contact.getView().findViewById(R.id.phone)).setText("13912345678");
        contact.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("北京南站", rowText(rows, 0));

        // the contact dialog has been shown before; from the second time on a place goes straight to its row
        AppPrefs.getInstance().putValue("address_preson_info_dialog_count", 2);
        addresses.findViewById(R.id.addAddressTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        searchAndChoose(rows, 1, "中关村");
        assertEquals("中关村大厦", rowText(rows, 1));

        List<AddressBean> ends = AddressCache.getSession().getEndAddresses();
        assertEquals(2, ends.size());
        assertEquals("北京南站", ends.get(0).getAddressName());
        assertEquals("1", ends.get(0).getDestination_city());
        assertEquals("张三", ends.get(0).getName());
        assertEquals("13912345678", ends.get(0).getPhone());
        assertEquals("中关村大厦", ends.get(1).getAddressName());
    }

    /** Opens the search of a destination row, checks the keyword lists one place, picks it. */
    private void searchAndChoose(ViewGroup rows, int row, String keyword) throws Exception {
        OrderTestOrders.tapRow(rows, row);
        shadowOf(Looper.getMainLooper()).idle();
        final EndAddressSearchDialogFgrament search = (EndAddressSearchDialogFgrament) controller.get()
                .getSupportFragmentManager().findFragmentByTag("endaddressSearch");
        ((EditText) search.getDialog().findViewById(R.id.etSearch)).setText(keyword);
        TestBackend.idleUntil(() -> search.getDialog().findViewById(R.id.resultList) != null && places(search, keyword) > 0);
        ListView results = search.getDialog().findViewById(R.id.resultList);
        assertEquals(1, places(search, null));
        shadowOf(results).performItemClick(results.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(ViewGroup rows, int row) {
        for (int i = 0, n = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).hasOnClickListeners() && n++ == row) {
                return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_end_address_item)).getText().toString();
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** The places listed, or with a keyword those whose name holds it. */
    private static int places(EndAddressSearchDialogFgrament search, String keyword) {
        ListView results = search.getDialog().findViewById(R.id.resultList);
        int n = 0;
        for (int i = results.getHeaderViewsCount(); i < results.getCount() - results.getFooterViewsCount(); i++) {
            n += keyword == null || ((AddressBean) results.getItemAtPosition(i)).getAddressName().contains(keyword) ? 1 : 0;
        }
        return n;
    }
}
