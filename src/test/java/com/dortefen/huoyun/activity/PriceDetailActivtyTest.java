/*
 * Builds a price bean by hand, passes it with a car name to the estimate page, and checks the list
 * rows, car type, total and title after the main looper has run pending work. Rows are read back
 * through the adapter, so the check does not depend on how rows are drawn.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.PaymentEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the old estimate page the price parts of the order are listed in order, charges only when
 * charged, with the total below.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceDetailActivtyTest {

    @Test
    public void partsAreListedWithTheTotal() {
        PaymentEnums price = new PaymentEnums();
        price.setStartDistance("5");
        price.setStartingPrice("30");
        price.setMileageTitle("超里程(3公里)");
        price.setMileagePrice("12");
        price.setWaitTitle("等候费(0分钟)");
        price.setWaitPrice("0");
        price.setReturnCharge("10");
        price.setExtraCharge("0");
        price.setTotalPrice("52");
        // The bean goes in under "pricebean"; the other extras are the car name shown in the
        // header, a false isRented flag and an empty order type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceDetailActivty.class)
                .putExtra("pricebean", price).putExtra("carname", "中面包车").putExtra("isRented", false).putExtra("orderType", "");

        PriceDetailActivty activity = Robolectric.buildActivity(PriceDetailActivty.class, intent).setup().get();
        // Idling runs work posted during setup, so rows filled in afterwards are present before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list_pricedetails);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows that are not maps are skipped, so only rows carrying a "title" entry are
            // compared.
            if (list.getAdapter().getItem(i) instanceof Map) {
                titles.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("title")));
            }
        }
        // The first title is built from the start distance "5"; the extra charge of "0" gets no
        // row, while the wait row stays even at "0", and the return charge shows as 回单费.
        assertEquals(Arrays.asList("起步价(含5公里内)", "超里程(3公里)", "等候费(0分钟)", "回单费"), titles);
        assertEquals("中面包车", ((TextView) activity.findViewById(R.id.tv_car_type)).getText().toString());
        // The shown total is the bean's "52" with ￥ in front, which equals the parts 30 + 12 + 0 +
        // 10 + 0.
        assertEquals("￥52", ((TextView) activity.findViewById(R.id.txt_total_price_detail)).getText().toString());
        assertEquals(activity.getString(R.string.price_detail_title_tv), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }
}
