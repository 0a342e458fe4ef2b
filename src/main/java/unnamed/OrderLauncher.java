/*
 * Starts a repeat order: launch copies an earlier order's id and route into the app's own order
 * bean and opens MainActivity with it. sameCity compares an order's city with a chosen city by
 * city id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.utils.BeanConverter;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders again: opens the home page with the route of an earlier order filled in (the extra
 * "reOrderDetails" that the home page reads as the app's own order bean).
 */
public class OrderLauncher {

    public static void launch(Activity activity, OrderDetailsBean order) {
        // The fully qualified names are the app's own beans, as opposed to the protocol beans
        // imported above.
        com.dortefen.huoyun.bean.OrderDetailsBean again = new com.dortefen.huoyun.bean.OrderDetailsBean();
        again.setOrderId(order.getOrderId());
        // Only the order id, start contact and destinations are copied; every other field keeps
        // its default.
        again.setStartContact(BeanConverter.convert(order.getStartContact(), com.dortefen.huoyun.bean.AddressBean.class));
        List<com.dortefen.huoyun.bean.AddressBean> ends = new ArrayList<>();
        // Missing destinations give an empty list, not null.
        if (order.getDestContacts() != null) {
            for (AddressBean end : order.getDestContacts()) {
                ends.add(BeanConverter.convert(end, com.dortefen.huoyun.bean.AddressBean.class));
            }
        }
        again.setDestContacts(ends);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("reOrderDetails", again);
        activity.startActivity(intent);
    }

    /**
     * False when either city or the order's city id is null. Otherwise the ids must be equal, so
     * "5" and "5" match.
     */
    public static boolean sameCity(CityBean orderCity, com.dortefen.huoyun.bean.CityBean chosen) {
        return orderCity != null && chosen != null && orderCity.getMCityId() != null
                && orderCity.getMCityId().equals(chosen.getMCityId());
    }
}
