package unnamed;

import android.text.TextUtils;

import com.dortefen.huoyun.utils.AppPrefs;

/**
 * A reservation is active while the saved order type is reservation (2) and a reservation time is
 * chosen; the chosen time is then kept when the order is cleared.
 */
public class ScheduleTimeChecker {

    public static boolean isActive() {
        return AppPrefs.getInstance().getInt("current_order_type", 1) == 2
                && !TextUtils.isEmpty(AddressCache.getSession().getDateTime());
    }
}
