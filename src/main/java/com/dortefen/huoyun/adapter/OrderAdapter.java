/*
 * Binds a list of OrderBean objects to order rows and sends each row's button clicks to a single
 * OrderActionListener. getView builds or reuses a holder, then bindHolder fills it: the driver
 * block and favourite click by order type, the time label, the status text, the start and end
 * addresses, the formatted paid price, and finally the action buttons, each of which shows or
 * hides itself from the order's state. Type 1 orders get the driver block and the state-driven
 * buttons. Type 2 hides the driver block and every button except the rating one, and other types
 * leave those views as the recycled row left them. The list can be replaced, extended or patched
 * by order id, and hasStateChanged lets a caller compare an order's stored states with new values.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.DecimalFormatter;
import com.dortefen.huoyun.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表数据适配器
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * Starts empty, but setOrders can store null; getCount treats null as zero rows, and
     * appendOrders recreates the list.
     */
    private List<OrderBean> orders = new ArrayList<OrderBean>();
    private Context context;
    private String priceFormat = "";
    private OrderActionListener listener;

    public OrderAdapter(Context context) {
        this.context = context;
        // Read once. The price is inserted with String.format and then rendered through
        // Html.fromHtml, so this resource may carry markup.
        priceFormat = this.context.getString(R.string.order_price_format);
    }

    public void setOrders(List<OrderBean> orders) {
        // Stores the caller's list itself, not a copy, so later appendOrders and replaceOrder
        // calls change that same list.
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void appendOrders(List<OrderBean> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<OrderBean>();
        }

        // A null or empty batch adds nothing and causes no redraw.
        if (orders != null && orders.size() > 0) {
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void replaceOrder(String orderId, OrderBean newOder) {
        if (TextUtils.isEmpty(orderId) || newOder == null) {
            return;
        }

        // Linear scan that replaces only the first row whose id matches. If no id matches, nothing
        // changes and no redraw happens.
        int totalCount = getCount();
        for (int i = 0; i < totalCount; i++) {
            OrderBean item = orders.get(i);
            if (TextUtils.equals(orderId, item.getOrderId())) {
                orders.set(i, newOder);
                notifyDataSetChanged();
                break;
            }
        }

    }
    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null; hasStateChanged relies on this method to read rows.
        return position < 0 || position >= getCount() ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
            holder.orderStatusText = (TextView) convertView.findViewById(R.id.orderstatus); // 订单状态描述
            holder.orderTimeText = (TextView) convertView.findViewById(R.id.orderTime);
            holder.localStartText = (TextView) convertView.findViewById(R.id.orderLocalStart);
            holder.localEndText = (TextView) convertView.findViewById(R.id.orderLocalEnd);
            holder.callButton = (Button) convertView.findViewById(R.id.orderSPhone);
            holder.confirmButton = (Button) convertView.findViewById(R.id.btn_orderconfirm);
            holder.evaluateButton = (Button) convertView.findViewById(R.id.orderEvaluate); // 去评价
            holder.feeText = (TextView) convertView.findViewById(R.id.orderFee);
            holder.statusImage = (TextView) convertView.findViewById(R.id.orderstatusimg);
            holder.redEnvelopeButton = (Button) convertView.findViewById(R.id.orderGetRedenvelope);

            holder.driverLayout = (RelativeLayout) convertView.findViewById(R.id.r_driverlayout);
            holder.driverAvatar = (CircleImageView) convertView.findViewById(R.id.img_driver);
            holder.driverNameText = (TextView) convertView.findViewById(R.id.txt_drivername);
            holder.serviceText = (TextView) convertView.findViewById(R.id.txt_weininfuwu);
            holder.favoriteButton = (ImageView) convertView.findViewById(R.id.iv_fav_driver);

            holder.reorderButton = (Button) convertView.findViewById(R.id.btn_re_order);
            holder.payButton = (Button) convertView.findViewById(R.id.btn_pay);
            holder.claimsButton = (Button) convertView.findViewById(R.id.btn_claims_status);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // The holder's views are all rebound for this order, because a recycled row still shows
        // the previous order's values.
        OrderBean order = orders.get(position);
        bindHolder(holder, order);

        return convertView;
    }

    public void bindHolder(final OrderViewHolder holder, final OrderBean order) {
        // Only type 1 binds the driver block and its favourite click. Type 2 hides the block, and
        // any other type leaves the block exactly as the recycled row had it.
        switch (order.getOrderType()) {
            case 1:
                bindDriver(holder, order);
                bindFavoriteClick(holder, order);
                break;
            case 2:

                holder.driverLayout.setVisibility(View.GONE);

                break;


        }
        setTimeType(holder.statusImage, order);
        holder.orderTimeText.setText(order.getExecuteTime());

        setStatusText(holder.orderStatusText, order);
        //始发地
        holder.localStartText.setText(order.getStartAddressDetail());

        //目的地
        setAddress(holder.localEndText, order);
        //实付金额
        String text = String.format(priceFormat, DecimalFormatter.formatTwoDecimals(order.getRealPayPrice()));

        holder.feeText.setText(Html.fromHtml(text));

        bindActionButtons(order, holder);

    }

    private void setStatusText(TextView statusText, OrderBean order) {
        statusText.setText(getStatusText(order));
    }


    /**
     * Checks run in a fixed order: null gives an empty label, then waiting for payment, then an
     * ended order with isWaitHuidan, then an ended order with isWaitHuikuan or
     * isWaitHuidanAndHuikuan, and otherwise the server's state name. An ended order for which both
     * isWaitHuidan and isWaitHuikuan are true therefore shows str_daihuidan.
     */
    private String getStatusText(OrderBean order) {
        String statusText;
        if (order == null) {
            statusText = "";
        } else if (order.isWaitPaid()) {
            statusText = context.getString(R.string.order_pay_title);
        } else if (order.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue() && order.isWaitHuidan()) {
            statusText = context.getString(R.string.str_daihuidan);
        } else if (order.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue()
                && (order.isWaitHuikuan() || order.isWaitHuidanAndHuikuan())) {
            statusText = context.getString(R.string.str_daihuikuan);
        } else {
            statusText = order.getStateName();
        }
        return statusText;
    }

    private void bindDriver(OrderViewHolder holder, OrderBean orderBean) {
        // A cancelled order hides the whole driver block, and the name, avatar and favourite icon
        // are not touched.
        if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_CANCEL.getValue()) {
            holder.driverLayout.setVisibility(View.GONE);
        } else {
            holder.driverLayout.setVisibility(View.VISIBLE);
            String driverName;
            // An initial order has no driver yet, so it shows a placeholder name and the default
            // avatar and hides the service text and the favourite icon.
            if (orderBean.getOrderState() == OrderEnum.ORDER_STATUS_INIT.getValue()) { // 初始化 无司机
                driverName = context.getString(R.string.shaohouxianshisiji);
                holder.serviceText.setVisibility(View.GONE);
                holder.driverAvatar.setImageResource(R.drawable.bjtx);
                holder.favoriteButton.setVisibility(View.GONE);
            } else {
                holder.serviceText.setVisibility(View.VISIBLE);

                driverName = orderBean.getDriverName();
                // For every state other than cancelled or initial, getDriver() is dereferenced
                // without a check, so such orders need a driver object.
                String driverAvatar = orderBean.getDriver().getPhoto();
                // The trim check also treats a photo value made only of whitespace as missing and
                // falls back to the default avatar.
                if (TextUtils.isEmpty(driverAvatar) || driverAvatar.trim().length() == 0) {
                    holder.driverAvatar.setImageResource(R.drawable.bjtx);
                } else {
                    GlideImageLoader.with(context).load(orderBean.getDriver().getPhoto())
                            .placeholder(R.drawable.bjtx)
                            .error(R.drawable.bjtx)
                            .context(context)
                            .into(holder.driverAvatar);

                }
                /*
                 * 设置收藏状态
                 */
                FavoriteDriverManager.getInstance().updateFavIcon(holder.favoriteButton, orderBean);

            }

            holder.driverNameText.setText(driverName);
        }

    }

    private void bindFavoriteClick(final OrderViewHolder holder, final OrderBean order) {
        // A null check guards layouts that lack the favourite view.
        if (holder.favoriteButton != null) {
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    // Clicks do nothing until setListener has been called.
                    if (listener != null) {
                        listener.onFavoriteClick(holder.favoriteButton, order);
                    }
                }
            });
        }
    }

    /**
     * 设置时间类型 立刻,预约
     *
     * @param timetype
     * @param aOrder
     */
    private void setTimeType(TextView timetype, OrderBean aOrder) {
        // Type 1 shows "now" unless IsRealTimeOrder is false, in which case it shows the scheduled
        // label. Type 2 shows the move-house label, and other types leave the text unchanged.
        switch (aOrder.getOrderType()) {
            case 1 :{
                String desc = context.getString(R.string.order_time_type_now);
                if (!aOrder.IsRealTimeOrder()) {
                    desc = context.getString(R.string.order_time_type_yuyue);
                }
                timetype.setText(desc);
            }
            break;
            case 2: {
                timetype.setText(R.string.text_move_house);
            }
            break;


        }
    }

    private void setAddress(TextView localEndText, OrderBean order) {
        localEndText.setText(order.getLastAddressDetail());
        // setCompoundDrawables draws nothing unless bounds are set, so each icon gets its
        // intrinsic size first.
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.endadd);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        Drawable drawable2 = null;
        // A second icon is added at the end only when there is more than one destination contact.
        // Otherwise null is passed, which clears an icon left over from a recycled row.
        if (order.getDestContactsCount() > 1) {
            drawable2 = context.getResources().getDrawable(R.drawable.duo);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
        }
        localEndText.setCompoundDrawables(drawable1, null, drawable2, null);
    }


    /**
     * 绑定按钮 状态 和事件监听
     *
     * @param order
     * @param holder
     */
    private void bindActionButtons(final OrderBean order, OrderViewHolder holder) {

        // Each bind call in case 1 sets its button's visibility from the order's state. Type 2
        // hides all six buttons, and other types leave them as the recycled row had them.
        switch (order.getOrderType()) {
            case 1 : {
                // 联系司机
                bindCallButton(holder.callButton, order);
                // 支付
                bindPayButton(holder.payButton, order);
                // 申请退款
                bindRefundButton(holder.confirmButton, order);
                // 领取抢到的红包
                bindConfirmButton(holder.redEnvelopeButton, order);
                // 理赔
                bindReportButton(holder.claimsButton, order);
                // 重新叫单
                bindReorderButton(holder.reorderButton, order);

            }
            break;
            case 2:{
                holder.callButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.redEnvelopeButton.setVisibility(View.GONE);
                holder.claimsButton.setVisibility(View.GONE);
                holder.reorderButton.setVisibility(View.GONE);
            }
            break;

        }
        // 去评价
        bindRatingButton(holder.evaluateButton, order);
    }

    private void bindReportButton(Button bt, final OrderBean order) {
        // Shown only when the order has a report number. The click listener is attached even while
        // the button is hidden.
        boolean visible = !TextUtils.isEmpty(order.getReportNo());
        setButtonVisible(visible, bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onReportClick(order);
                }
            }
        });
    }

    /**
     * 绑定领取红包按钮监听
     *
     * @param bt
     * @param order
     */
    private void bindConfirmButton(Button bt, final OrderBean order) {
        // The red-envelope button needs an ended order, no pending isWaitHuidanOrHuikuan, and a
        // comment state of 2 or 3.
        boolean visible = (order.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue())
                && isNotPendingSettlement(order) && isCommentDone(order);
        setButtonVisible(visible, bt);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onConfirmClick(order);
                }
            }
        });
    }

    /**
     * Comment states 2 and 3 count as done. State 1 is the pending state that isCommentPending
     * checks for.
     */
    private boolean isCommentDone(OrderBean order) {
        int commentState = order.getCommentstate();
        return commentState == 2 || commentState == 3;
    }

    /**
     * 绑 定申请退款
     *
     * @param bt
     * @param order
     */
    private void bindRefundButton(Button bt, final OrderBean order) {

        // Uses the same condition that gives the str_daihuikuan status label, so the refund button
        // appears exactly on ended orders showing that label, except when isWaitPaid is also true,
        // because the status text checks isWaitPaid first and the button does not.
        boolean visible = (order.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue())
                && (order.isWaitHuikuan() || order.isWaitHuidanAndHuikuan());
        setButtonVisible(visible, bt);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onRefundClick(order);
                }

            }
        });
    }

    /**
     * 去评价或是评价
     *
     * @param bt
     * @param order
     */
    private void bindRatingButton(Button bt, final OrderBean order) {
        // The rating button requires comment state 1, while the red-envelope button requires 2 or
        // 3. The two buttons therefore never show together for the same order.
        boolean visible = order.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue()
                && isNotPendingSettlement(order) && isCommentPending(order);
        String text;
        // Type 1 gets a left icon and the list label. Other types clear every compound drawable,
        // so a recycled row does not keep the icon.
        if (order.getOrderType() == 1) {
            text = context.getString(R.string.pingjia_btn_order_list);
            Drawable drawableLeft = context.getResources().
                    getDrawable(R.drawable.bg_redenvelop_drawableleft_selector);
            bt.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        } else {
            text = context.getString(R.string.pingjia_btn_order_list_go);
            bt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        bt.setText(text);

        setButtonVisible(visible, bt);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onRatingClick(order);
                }

            }
        });
    }

    /**
     * 0x01 is the same comment state value as 1.
     */
    public boolean isCommentPending(OrderBean order) {
        return order.getCommentstate() == 0x01;
    }

    private boolean isNotPendingSettlement(OrderBean order) {
        return !order.isWaitHuidanOrHuikuan();
    }

    /**
     * 绑定支付按钮
     *
     * @param bt
     * @param order
     */
    private void bindPayButton(Button bt, final OrderBean order) {
        // The listener is attached only when the button is visible. A hidden button keeps whatever
        // listener the recycled row had, but it is not clickable while hidden.
        if (order.isWaitPaid()) {
            bt.setVisibility(View.VISIBLE);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onPayClick(order);
                    }
                }
            });
        } else {
            bt.setVisibility(View.GONE);
        }

    }

    private void bindCallButton(Button callButton, final OrderBean order) {
        // Whether the driver can be called is decided by OrderBean.allowCallDriver.
        boolean needCall = order.allowCallDriver();
        if (needCall) {
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    if (listener != null) {
                        listener.onCallClick(order);
                    }
                }

            });
        } else {
            callButton.setVisibility(View.GONE);
        }
    }

    /***
     * 重新叫单
     *
     * @param bt
     * @param order
     */
    private void bindReorderButton(final Button bt, final OrderBean order) {
        //订单被取消
        boolean visible = (order.getOrderState() == OrderEnum.ORDER_STATUS_CANCEL.getValue()) && !order.isRentedOrder()
                && order.getShowReOrder() == 1;
        // Re-ordering is offered only for a cancelled order that is not isRentedOrder and whose
        // showReOrder flag equals 1.
        if (visible) {
            bt.setVisibility(View.VISIBLE);
        } else {
            bt.setVisibility(View.GONE);
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                if (listener != null) {
                    listener.onReorderClick(order);
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons take up no space in the row.
     */
    private void setButtonVisible(boolean visible, Button bt) {
        if (visible) {
            bt.setVisibility(View.VISIBLE);
        } else {
            bt.setVisibility(View.GONE);
        }

    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback is called from a view click handler, so it runs on the UI thread, and only
     * while a listener is set.
     */
    public static interface OrderActionListener {
        void onReportClick(OrderBean order);

        void onFavoriteClick(ImageView favoriteButton, OrderBean order);

        void onRatingClick(OrderBean order);

        void onRefundClick(OrderBean order);

        void onConfirmClick(OrderBean order);

        void onReorderClick(OrderBean order);

        void onPayClick(OrderBean order);

        void onCallClick(OrderBean order);
    }

    /**
     * Returns true only when a row with this id exists and either of its stored states differs.
     * For example, a stored order with state 3 and extra state 0, checked against (3, 1), returns
     * true. An empty id, an empty list or an unknown id returns false.
     */
    public boolean hasStateChanged(String orderId, int newOrderState, int newExtraState) {
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }

        if (getCount() <= 0) {
            return false;
        }

        int totalCount = getCount();
        for (int i = 0; i < totalCount; i++) {
            // i stays below getCount, so getItem never returns null here.
            OrderBean item = (OrderBean) getItem(i);

            if (TextUtils.equals(orderId, item.getOrderId())) {
                return newOrderState != item.getOrderState() || newExtraState != item.getExtraState();
            }
        }
        return false;
    }

    /**
     * Filled once in getView when the row is inflated and reused through the view tag afterwards.
     */
    static class OrderViewHolder {
        private TextView orderStatusText;
        private CircleImageView driverAvatar;
        private TextView driverNameText;
        private TextView orderTimeText;
        private Button claimsButton;
        private TextView localEndText;
        private TextView localStartText;
        private TextView feeText;
        private Button confirmButton;
        private Button evaluateButton;
        private Button redEnvelopeButton;
        private Button callButton;
        private TextView serviceText;
        private RelativeLayout driverLayout;
        private TextView statusImage;
        private Button payButton;
        private Button reorderButton;
        private ImageView favoriteButton;
    }

}
