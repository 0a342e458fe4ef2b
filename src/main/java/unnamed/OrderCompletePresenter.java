package unnamed;

import com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment;
import com.dortefen.huoyun.utils.AppPrefs;
import com.eldabex.app.framework.base.BasePresenter;

/**
 * Presenter of the order-complete page. The third-party coupon card of an order is offered until
 * the page has shown it once; the orders whose card was shown are kept in the preferences.
 */
public class OrderCompletePresenter extends BasePresenter {
    static final String KEY_COUPON_SHOWN = "third_coupon_shown_";

    private OrderCompleteFragment view;

    public void setView(OrderCompleteFragment view) {
        this.view = view;
    }

    public boolean shouldLoadShare(String orderId) {
        return orderId != null && !AppPrefs.getInstance().getBoolean(KEY_COUPON_SHOWN + orderId, false);
    }

    public void loadShareCoupon(String uid, String orderId) {
        addDisposable(new CouponHelper(view).load(uid, orderId));
    }

    public void reportCouponShown(String orderId) {
        AppPrefs.getInstance().put(KEY_COUPON_SHOWN + orderId, true);
    }
}
