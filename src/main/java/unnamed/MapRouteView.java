package unnamed;

import com.eldabex.app.lib.map.bean.PaddingConfig;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;

import java.util.List;

/**
 * A page host with a map on which a fragment has the order's route drawn: the addresses in order,
 * the padding the route must keep clear of the cards, and whether the route is in navigation mode.
 */
public interface MapRouteView {
    void drawRoute(List<AddressBean> addresses, PaddingConfig padding, boolean isNavi);
}
