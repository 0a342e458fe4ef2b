/*
 * Shows a canceled order: a route on the host activity's map between the first and last addresses,
 * the execute time, the start and final destination, a multi-stop marker, the cancel reason and a
 * row of action buttons. newInstance stores the order in the arguments. onAttach keeps the host
 * activity, and initViews finds the views and creates a presenter. initData relies on those and
 * reads the order back, skipping every part when the order is missing. Action taps return through
 * onActionClick and go to the presenter by tag id.
 */
package com.dortefen.huoyun.modules.ordercancel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.BaseInfoTagOrder;
import com.eldabex.app.protocol.user.domain.bean.ModuleCancelReasonBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.DriverActionLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CancelHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.MapRouteView;
import unnamed.OrderCancelContract;
import unnamed.OrderCancelPresenter;
import com.eldabex.app.lib.map.bean.PaddingConfig;

/**
 * 订单取消详情页
 * 通过 newInstance() 打开，需传入订单详情数据
 */
public class OrderCanceledFragment extends BaseFragment implements OrderCancelContract.View, DriverActionLayout.ActionClickListener {

    private OrderDetailsBean orderDetails;
    private TextView orderTimeView;
    private TextView startAddressView;
    private TextView destinationView;
    private ImageView multiAddressImage;
    private TextView failReasonView;
    /**
     * Holds the host activity; showRoute draws the route on it.
     */
    private MapRouteView activity;
    private ConstraintLayout orderInfoLayout;

    private DriverActionLayout functionLayout;
    private CancelHelper cancelHelper;

    /**
     * onActionClick casts this to OrderCancelPresenter, so a bound presenter of another class
     * throws there.
     */
    private OrderCancelContract.Presenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // Throws ClassCastException for anything but an OrderCancelContract.Presenter.
        bindPresenter((OrderCancelContract.Presenter) presenter);
    }


    public static OrderCanceledFragment newInstance(OrderDetailsBean order) {
        OrderCanceledFragment fragment = new OrderCanceledFragment();
        Bundle bundle = new Bundle();
        // initData reads the order back under the same "order" key.
        bundle.putSerializable("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With a null activity, attachedActivity, this.activity and cancelHelper stay unset.
        if (activity != null) {
            attachedActivity = activity;
            // The cast throws unless the host is an OrderDetailActivity, and storing it in a
            // MapRouteView field requires that type to be one.
            this.activity = (OrderDetailActivity) activity;
            cancelHelper = new CancelHelper(attachedActivity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_cancled;
    }

    @Override
    protected void initViews() {
        leftButton = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setText(getResources().getText(R.string.ordercancel_tile));
        titleGroup = (RelativeLayout) rootView.findViewById(R.id.title_group);

        orderInfoLayout = (ConstraintLayout) rootView.findViewById(R.id.orderInfoCl);
        orderTimeView = (TextView) rootView.findViewById(R.id.orderTimeTv);
        startAddressView = (TextView) rootView.findViewById(R.id.startAddressTv);
        destinationView = (TextView) rootView.findViewById(R.id.destinationTv);
        multiAddressImage = (ImageView) rootView.findViewById(R.id.multiAddrImg);
        failReasonView = (TextView) rootView.findViewById(R.id.failReasonTv);

        functionLayout = (DriverActionLayout) rootView.findViewById(R.id.functionLayout);
        functionLayout.setClickActionListener(this);

        // Replaces any presenter bound earlier through setPresenter; it gets attachedActivity from
        // onAttach.
        presenter = new OrderCancelPresenter(this, attachedActivity);
    }

    @Override
    protected void initData() {
        // Without arguments, orderDetails keeps its current value and nothing is filled.
        if (getArguments() != null) {
            orderDetails = (OrderDetailsBean) getArguments().getSerializable("order");
        }
        //如果订单详情不为空
        if (null != orderDetails) {
            //画路线
            showRoute();
            // 订单信息
            fillOrderInfo();
            //显示取消原因，显示BaseInfoTagOrders
            showCancelReason();
            showActionItems();
        }
    }


    private void showActionItems() {
        List<BaseInfoTagOrder> baseInfoTagOrders = orderDetails.getBaseInfoTagOrders();

        //从订单详情数据中获取tag(功能项)
        if (baseInfoTagOrders != null && baseInfoTagOrders.size() > 0) {
            // A null or empty tag list leaves the action row as laid out.
            List<ActionItem> list = presenter.buildActionItems(baseInfoTagOrders);
            functionLayout.setActionItems(list);
        }
    }


    private void showCancelReason() {
        //如果有模块取消原因，获取取消原因
        ModuleCancelReasonBean moduleCancelReasonBean = orderDetails.getModuleCancelReasonBean();
        // A null bean or empty description leaves the reason text as the layout set it.
        if (moduleCancelReasonBean != null && !TextUtils.isEmpty(moduleCancelReasonBean.getDesc())) {
            failReasonView.setText(moduleCancelReasonBean.getDesc());
        }
    }

    /**
     * 显示路线
     */
    private void showRoute() {
        if (orderDetails != null
                && orderDetails.getAddressList() != null
                && orderDetails.getAddressList().size() > 0) {
            List<AddressBean> addressList = new ArrayList<>();
            List<AddressBean> temp = orderDetails.getAddressList();
            // Middle stops are skipped; with a single address, start and end are the same entry.
            addressList.add(temp.get(0)); // 起点

            addressList.add(temp.get(temp.size() - 1)); // 终点

            // Navigation mode applies to every getIsGD() value except 1.
            boolean isNavi = orderDetails.getIsGD() != 1;
            activity.drawRoute(addressList, buildMapPadding(), isNavi);
        }
    }

    @NonNull
    private PaddingConfig buildMapPadding() {
        //配置地图边距
        Context context = HuoYunApplication.getHuoYunApplicationContext();
        // For example, a 144px title height and a dp2px(50) of 150 give 144 left and right and 294
        // top.
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        PaddingConfig paddingConfig = new PaddingConfig();
        paddingConfig.setLeft(titleHeight);
        paddingConfig.setRight(titleHeight);
        paddingConfig.setTop(context.getResources().getDimensionPixelSize(R.dimen.title_height) + ToastUtils.dp2px(context, 50.0F));
        int cardHeight = context.getResources().getDimensionPixelSize(R.dimen.order_cancel_card_height);
        paddingConfig.setBottom(ToastUtils.dp2px(context, 20.0F) + cardHeight);
        return paddingConfig;
    }

    private void fillOrderInfo() {
        // A null or empty execute time shows "无".
        orderTimeView.setText(TextUtils.isEmpty(orderDetails.getExecuteTime()) ? "无" : orderDetails.getExecuteTime());
        // getStartContact() must not be null.
        startAddressView.setText(orderDetails.getStartContact().formatAddress());

        if (null != orderDetails.getDestContacts()
                && null != orderDetails.getAddressList()
                && orderDetails.getAddressList().size() > 0) {

            // addressCount includes the start, so three addresses (start, one stop, end) show the
            // marker and two hide it.
            int addressCount = orderDetails.getAddressList().size();
            // Assumes getDestContactsCount() matches the destination list's size.
            AddressBean address = orderDetails.getDestContacts().get(orderDetails.getDestContactsCount() - 1);
            if (null != address) {
                // 获取最后一个终点地址
                destinationView.setText(address.formatAddress());
            }

            // 超过2个点则为多点，显示多点标识
            if (addressCount > 2) {
                multiAddressImage.setVisibility(android.view.View.VISIBLE);
            } else {
                multiAddressImage.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(new BackClickListener(this));
        // The card's listener body is empty, so taps on it trigger no action.
        orderInfoLayout.setOnClickListener(new NoopClickListener(this));
    }


    @Override
    public void onDetach() {
        super.onDetach();
        cachedActivity = null;
    }

    @Override
    public boolean isUseTitleBar() {
        return true;
    }

    @Override
    public void onActionClick(ActionItem item) {

        // Tag 2 passes the order's cscenter to callCsCenter, 3 goes to openOrderDetail and 4 to
        // openCancelRules; any other id does nothing.
        switch (item.getTagId()) {
            case 2:
                ((OrderCancelPresenter) presenter).callCsCenter(attachedActivity, orderDetails.getCscenter());
                break;
            case 3:
                ((OrderCancelPresenter) presenter).openOrderDetail(getActivity(), orderDetails);
                break;
            case 4:
                ((OrderCancelPresenter) presenter).openCancelRules(this.attachedActivity, orderDetails);
                break;
        }
    }


    /*
     * 绑定逻辑Presenter
     */
    public void bindPresenter(OrderCancelContract.Presenter presenter) {
        // Replaces the presenter that initViews created.
        this.presenter = presenter;
    }

}
