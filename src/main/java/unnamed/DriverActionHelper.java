package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.ComplaintActivity;
import com.dortefen.huoyun.activity.DriverDetailsActivity;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.utils.BeanConverter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions of the driver cards on the order-complete page: call the driver (index 1, when the order
 * lets the shipper call him) and complain (index 2, when the order can be complained about), and
 * the driver's detail page.
 */
public class DriverActionHelper {
    static final int ACTION_CALL = 1;
    static final int ACTION_COMPLAINT = 2;

    public List<ActionItem> getActions(OrderDetailsBean order) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        Context context = HuoYunApplication.getHuoYunApplicationContext();
        if (order.allowCallDriver()) {
            items.add(new ActionItem(ACTION_CALL, R.drawable.driver_action_call,
                    context.getString(R.string.driver_action_call)));
        }
        if (order.isComplaintAble()) {
            items.add(new ActionItem(ACTION_COMPLAINT, R.drawable.complaint_icon,
                    context.getString(R.string.complaint)));
        }
        return items;
    }

    public void handleAction(DriverActionContext context, Activity activity, OrderDetailsBean order, ActionItem item) {
        context.lastAction = item;
        switch (item.getIndex()) {
            case ACTION_CALL:
                ToastUtils.callPhone(activity, order.getDirverMobile());
                break;
            case ACTION_COMPLAINT:
                activity.startActivity(ComplaintActivity.newIntent(activity, order.getOrderId()));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the driver's page (profile and reviews) from the order, without the choose-driver bar.
     */
    public void showDetail(Activity activity, OrderDetailsBean order) {
        if (order.getDriver() == null) {
            return;
        }
        Intent intent = new Intent(activity, DriverDetailsActivity.class);
        intent.putExtra("driver", BeanConverter.convert(order.getDriver(), DriverBean.class));
        intent.putExtra("orderid", order.getOrderId());
        intent.putExtra("from", "order");
        activity.startActivity(intent);
    }
}
