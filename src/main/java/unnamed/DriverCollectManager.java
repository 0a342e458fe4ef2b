package unnamed;

import android.app.Activity;
import android.widget.ImageView;

import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

/**
 * Favourite ("collect") toggle of the driver cards on the order-complete page. The favourites are
 * the ones FavoriteDriverManager keeps for the other order pages, so every page shows the same
 * state for a driver.
 */
public class DriverCollectManager {
    private static final DriverCollectManager INSTANCE = new DriverCollectManager();

    public static DriverCollectManager getInstance() {
        return INSTANCE;
    }

    /**
     * The favourite state of the order's driver on the icon (selected = favourite).
     */
    public void bindIcon(ImageView icon, OrderDetailsBean order) {
        FavoriteDriverManager.getInstance().updateFavIcon(icon, driverOf(order));
    }

    /**
     * Adds the order's driver to the favourites, or removes him when he is one; with confirm the
     * user is asked first.
     */
    public void toggleCollect(Activity activity, ImageView icon, OrderDetailsBean order, boolean confirm) {
        if (confirm) {
            FavoriteDriverManager.getInstance().showToggleConfirm(activity, icon, driverOf(order));
        } else {
            FavoriteDriverManager.getInstance().toggleFavorite(activity, icon, driverOf(order));
        }
    }

    private static OrderBean driverOf(OrderDetailsBean order) {
        OrderBean bean = new OrderBean();
        if (order != null && order.getDriver() != null) {
            DriverBean driver = new DriverBean();
            driver.setSid(order.getDriver().getSid());
            bean.setDriver(driver);
        }
        return bean;
    }
}
