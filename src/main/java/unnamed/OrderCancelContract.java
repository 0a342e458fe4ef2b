package unnamed;

import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.eldabex.app.protocol.user.domain.bean.BaseInfoTagOrder;

import java.util.List;

/**
 * The cancelled-order page and its presenter.
 */
public interface OrderCancelContract {

    interface View {
        void setPresenter(Object presenter);
    }

    interface Presenter {
        /**
         * The page's action bar items, one per tag of the order, in the order given.
         */
        List<ActionItem> buildActionItems(List<BaseInfoTagOrder> tags);
    }
}
