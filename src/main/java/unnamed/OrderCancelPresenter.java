/*
 * Backs the cancelled-order page. The constructor registers itself with its view, and
 * buildActionItems maps tags to items by position. The call, detail and rules methods each start
 * from the activity passed in, not the stored one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.modules.ordercancel.OrderCancelInfoActivity;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.eldabex.app.protocol.user.domain.bean.BaseInfoTagOrder;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.lib.router.SYRouter;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the cancelled-order page: turns the order's tags into action bar items and runs
 * the tagged actions (2 call customer service, 3 order detail, 4 cancel rules).
 */
public class OrderCancelPresenter implements OrderCancelContract.Presenter {
    private final OrderCancelContract.View view;
    private final Activity activity;

    public OrderCancelPresenter(OrderCancelContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        // Registering here means the view holds its presenter as soon as the presenter exists.
        view.setPresenter(this);
    }

    @Override
    public List<ActionItem> buildActionItems(List<BaseInfoTagOrder> tags) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        // tags must not be null; an empty list gives an empty result.
        for (int i = 0; i < tags.size(); i++) {
            BaseInfoTagOrder tag = tags.get(i);
            // The tag's index is the first argument, so the third tag becomes item 2.
            ActionItem item = new ActionItem(i, 0, tag.getTagName());
            item.setTagId(tag.getTagId());
            item.setTagIcon(tag.getTagIcon());
            items.add(item);
        }
        return items;
    }

    /**
     * Opens the dialer with the customer service number; nothing happens without a number.
     */
    public void callCsCenter(Activity activity, String cscenter) {
        ToastUtils.callPhone(activity, cscenter);
    }

    public void openOrderDetail(Activity activity, OrderDetailsBean order) {
        Intent intent = new Intent(activity, OrderCancelInfoActivity.class);
        // The order travels whole under the extra key "order".
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    public void openCancelRules(Activity activity, OrderDetailsBean order) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The cancel-rules url carries the order id as its orderid parameter.
        params.add(new BasicNameValuePair("orderid", order.getOrderId()));
        SYRouter.getInstance().autoLink(activity, ToastUtils.buildUrl("api/guest/order/cancelrule", params));
    }
}
