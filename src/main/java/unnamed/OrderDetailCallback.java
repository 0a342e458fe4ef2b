package unnamed;

import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

/**
 * The order detail host, told when a page has fetched the order again: the "data" field of the
 * answer (empty when the request failed) and the order the page shows.
 */
public interface OrderDetailCallback {
    void onOrderDetailLoaded(String data, OrderDetailsBean order);
}
