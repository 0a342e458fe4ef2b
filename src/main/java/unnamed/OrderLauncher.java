package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.activity.MainActivity;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

/**
 * Orders again: opens the home page with the route, car type and city of an earlier order filled
 * in (the extra "reOrderDetails" that the home page reads).
 */
public class OrderLauncher {

    public static void launch(Activity activity, OrderDetailsBean order) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("reOrderDetails", order);
        activity.startActivity(intent);
    }

    public static boolean sameCity(CityBean orderCity, com.dortefen.huoyun.bean.CityBean chosen) {
        return orderCity != null && chosen != null && orderCity.getMCityId() != null
                && orderCity.getMCityId().equals(chosen.getMCityId());
    }
}
