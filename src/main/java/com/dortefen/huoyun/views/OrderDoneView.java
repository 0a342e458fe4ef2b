/*
 * Shows a finished order: its fee breakdown, route, driver card with rating, order type, points
 * and remarks, and handles taps on the call, evaluate and price-detail controls. The constructor
 * inflates the layout, looks up the children and attaches the adapters. A caller then passes an
 * OrderInfo to setOrder and draws it with refresh, which runs the show helpers in turn, each
 * reading the shared orderInfo field. Nothing is drawn until refresh runs, and the click handlers
 * read the same field, so setOrder must come first.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.PriceDetailActivty;
import com.dortefen.huoyun.adapter.DetailAdapter;
import com.dortefen.huoyun.adapter.RemarkAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderInfo;
import com.dortefen.huoyun.utils.ImageLoader;
import com.dortefen.huoyun.utils.ListViewUtils;
import com.dortefen.huoyun.utils.RatingUtils;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.helper.OrderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单完成视图。
 */
public class OrderDoneView extends RelativeLayout implements View.OnClickListener {
    CircleImageView driverPhoto;
    
    private TextView couponPayText;
    private TextView balancePayText;
    private TextView cashPayText;
    private TextView totalFeeText;
    private TextView serviceTimeText;
    private TextView driverName;
    private TextView province;
    private TextView cpNum;
    
    private TextView pointsText;
    private TextView orderTypeText;
    private XRatingBar driverRating;
    private TextView payTime;
    
    private LinearLayout remarkLayout;
    private ListView remarkList;
    private LinearLayout driverInfoLayout;
    private DrawableCenterButton callButton;
    private DrawableCenterButton locationButton;
    private RelativeLayout priceDetailLayout;
    private ListView endAddressList;
    
    /**
     * Set by setOrder. The show helpers assume it is non-null, which refresh ensures before
     * calling them.
     */
    private OrderInfo orderInfo;
    private DetailAdapter endAddressAdapter;
    private RemarkAdapter remarkAdapter;
    /**
     * Replaced with a new loader each time loadDriverPhoto runs.
     */
    private ImageLoader imageLoader;
    
    private Context context;
    private Resources resources;
    
    /**
     * Runs when the view is inflated from XML. All child lookups and adapter setup happen here,
     * before any order is set.
     */
    public OrderDoneView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        this.resources = getResources();
        
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot adds the layout's children directly under this
        // RelativeLayout, so findViewById finds them right after this call.
        inflater.inflate(R.layout.layout_fragment_orderdone, this, true);
        
        endAddressList = (ScrollListView) this.findViewById(R.id.list_detaildone_endaddress);
        totalFeeText = (TextView) this.findViewById(R.id.txtfee_total);
        cashPayText = (TextView) this.findViewById(R.id.txtfee1);
        balancePayText = (TextView) this.findViewById(R.id.txtfee2);
        couponPayText = (TextView) this.findViewById(R.id.txtfee3);
        driverInfoLayout = (LinearLayout) this.findViewById(R.id.layout_orderDetail_dirverInfo);
        driverPhoto = (CircleImageView) this.findViewById(R.id.imgphoto);
        driverName = (TextView) this.findViewById(R.id.txt_name);
        driverRating = (XRatingBar) this.findViewById(R.id.rating_driver);
        serviceTimeText = (TextView) this.findViewById(R.id.txt_formatedservicetime);
        province = (TextView) this.findViewById(R.id.txt_province);
        cpNum = (TextView) this.findViewById(R.id.txt_cpnum);
        payTime = (TextView) this.findViewById(R.id.txt_paytime);
        orderTypeText = (TextView) this.findViewById(R.id.txt_doneordertype);
        callButton = (DrawableCenterButton) this.findViewById(R.id.callbtn);
        locationButton = (DrawableCenterButton) this.findViewById(R.id.locationbtn);
        Drawable leftEvaluateSmall = resources.getDrawable(R.drawable.evaluation_driver_btn_left);
        locationButton.setDrawable(leftEvaluateSmall, 0);
        remarkLayout = (LinearLayout) this.findViewById(R.id.extraqeurire_remark_layout);
        remarkList = (ListView) this.findViewById(R.id.extraqeurire_remark_list);
        
        // Starts on an empty list, which showRemarks clears and refills on every refresh.
        remarkAdapter = new RemarkAdapter(ctx, R.layout.item_extraqeurire_remark,
                R.id.txt_extrarequire_value, new ArrayList<String>());
        remarkList.setAdapter(remarkAdapter);
        
        // Holds the start address followed by the end addresses, filled by showEndAddresses.
        endAddressAdapter = new DetailAdapter(ctx);
        endAddressList.setAdapter(endAddressAdapter);
        priceDetailLayout = (RelativeLayout) this.findViewById(R.id.r_orderdetailprice);
        pointsText = (TextView) this.findViewById(R.id.txt_getpoints);
        
        // Only the call button and the price row are bound here. The evaluate button gets its
        // listener in showDriverInfo, depending on the evaluation state.
        bindClickListeners();
    }
    
    /**
     * Loads the driver photo into driverPhoto using a new loader. Its isImageOccupied override
     * reports the view as occupied when the fetched URL no longer equals the current driver's
     * photo URL, or when there is no order or driver.
     */
    private void loadDriverPhoto(String url) {
        imageLoader = new ImageLoader(5, 1, false, false) {
            @Override
            protected boolean isImageOccupied(ImageView imageView, Bitmap bitmap, String imgUrl) {
                if (orderInfo != null && orderInfo.getDriver() != null) {
                    return !imgUrl.equals(orderInfo.getDriver().getPhotoUrl());
                }
                return true;
            }
        };
        imageLoader.loadBitmap(url, true, driverPhoto, 0);
    }
    
    /**
     * When available, the button gets the selectable background and is enabled. Otherwise it gets
     * the disabled background and the contact icon and is disabled, so taps no longer reach
     * onClick.
     */
    private void updateCallButton(boolean isAvailable) {
        if (isAvailable) {
            callButton.setBackgroundResource(R.drawable.btn_adddetination_selector);
            callButton.setEnabled(true);
        } else {
            callButton.setBackgroundResource(R.drawable.unclickbutton);
            callButton.setDrawable(resources.getDrawable(R.drawable.contact), 0);
            callButton.setEnabled(false);
        }
    }
    
    private void bindClickListeners() {
        callButton.setOnClickListener(this);
        priceDetailLayout.setOnClickListener(this);
    }
    
    /**
     * Each fee line is a string label, then the value as returned by the order, then the 元 suffix.
     * For example, a total of 120.5 shows as the total label followed by 120.5元. No number
     * formatting is applied here.
     */
    private void showFees() {
        totalFeeText.setText(resources.getString(R.string.tatal_price_older)
                + orderInfo.getTotalPrice() + "元");
        cashPayText.setText(
                resources.getString(R.string.cash_pay) + orderInfo.getCashPay() + "元");
        balancePayText.setText(
                resources.getString(R.string.balance_pay) + orderInfo.getBalancePay() + "元");
        couponPayText.setText(
                resources.getString(R.string.coupon_pay) + orderInfo.getCouponPay() + "元 ");
        payTime.setText(orderInfo.getPayTime());
    }
    
    /**
     * Builds the route as the start address followed by every end address, so one start and two
     * ends give three rows. If either part is null, the adapter is left untouched and the list
     * keeps its previous rows.
     */
    private void showEndAddresses() {
        List<AddressBean> addresses = new ArrayList<AddressBean>();
        if (orderInfo.getEndAddresses() != null && orderInfo.getStartAddress() != null) {
            addresses.add(orderInfo.getStartAddress());
            addresses.addAll(orderInfo.getEndAddresses());
            endAddressAdapter.setData(addresses);
            endAddressAdapter.notifyDataSetChanged();
            // Runs after notifyDataSetChanged, so it works on the new rows.
            ListViewUtils.setListViewHeight(endAddressList);
        }
    }
    
    /**
     * Fills the driver card only when the order has a driver; otherwise this method leaves the
     * card's visibility unchanged. The photo is requested only for a non-empty URL.
     */
    private void showDriverInfo() {
        if (orderInfo.hasDriver()) {
            if (!StringUtils.isEmpty(orderInfo.getDriver().getPhotoUrl())) {
                loadDriverPhoto(orderInfo.getDriver().getPhotoUrl());
            }
            driverName.setText(orderInfo.getDriver().getName());
            province.setText(orderInfo.getDriver().getProvince());
            cpNum.setText(orderInfo.getDriver().getPlateNumber());
            serviceTimeText.setText(orderInfo.getDriver().getFormattedServiceTime());
            float rating = orderInfo.getDriver().getRating();
            // The star rating is written only when needsUpdate returns true for the current bar
            // and value.
            if (RatingUtils.needsUpdate(driverRating, rating)) {
                driverRating.setStarRating(rating);
            }
            updateCallButton(orderInfo.getDriver().isCallable());
            
            // 按评价状态设置评价按钮
            switch (orderInfo.getEvaluateState()) {
                // State 0 greys out and disables the button and sets the image_yipingjia icon. No
                // listener is attached in this state.
                case 0:
                    locationButton.setBackgroundResource(R.drawable.unclickbutton);
                    locationButton.setText(R.string.pingjia);
                    locationButton.setEnabled(false);
                    locationButton.setDrawable(resources.getDrawable(R.drawable.image_yipingjia), 0);
                    break;
                // State 1 shows the pingjia text, and states 2 and 3 both show pingjia_end. Each
                // makes this view the click handler, which sends taps to
                // OrderHelper.btnEvaluateOnClick. Values outside 0 to 3 leave the button as it
                // was.
                case 1:
                    locationButton.setBackgroundResource(R.drawable.btn_adddetination_selector);
                    locationButton.setText(R.string.pingjia);
                    locationButton.setOnClickListener(this);
                    break;
                case 2:
                    locationButton.setBackgroundResource(R.drawable.btn_adddetination_selector);
                    locationButton.setText(R.string.pingjia_end);
                    locationButton.setOnClickListener(this);
                    break;
                case 3:
                    locationButton.setBackgroundResource(R.drawable.btn_adddetination_selector);
                    locationButton.setText(R.string.pingjia_end);
                    locationButton.setOnClickListener(this);
                    break;
            }
            // The card is made visible only in this has-driver branch.
            driverInfoLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The order type name shows only for rented orders, and the points text only when hasPoints is
     * true. Each is set to GONE otherwise, so a reused view does not keep stale text on screen.
     */
    private void showOrderTypeAndPoints() {
        if (orderInfo.isRented()) {
            orderTypeText.setText(orderInfo.getOrderTypeName());
            orderTypeText.setVisibility(View.VISIBLE);
        } else {
            orderTypeText.setVisibility(View.GONE);
        }
        if (orderInfo.hasPoints()) {
            pointsText.setText(orderInfo.getPointsText());
            pointsText.setVisibility(View.VISIBLE);
        } else {
            pointsText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Rebuilds the remarks from scratch: it clears the adapter, then adds up to two lines, the
     * extra requirement first and then the remark, each prefixed with its label. Null or empty
     * strings are skipped, and the whole section is hidden when neither line is present.
     */
    private void showRemarks() {
        if (remarkAdapter != null) {
            remarkAdapter.clear();
            if (!TextUtils.isEmpty(orderInfo.getExtraRequire())) {
                remarkAdapter.add(resources.getString(R.string.user_order_extraqeurire)
                        + orderInfo.getExtraRequire());
            }
            if (!TextUtils.isEmpty(orderInfo.getRemark())) {
                remarkAdapter.add(resources.getString(R.string.user_order_remark)
                        + orderInfo.getRemark());
            }
            int remarkCount = remarkAdapter.getCount();
            remarkLayout.setVisibility(remarkCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Starts PriceDetailActivty with the order's price bean, car name, rented flag and order type.
     * The extra keys used here must match the ones the receiving side reads.
     */
    private void openPriceDetail() {
        Intent intent = new Intent();
        intent.setClass(context, PriceDetailActivty.class);
        intent.putExtra("pricebean", orderInfo.getPriceBean());
        intent.putExtra("carname", orderInfo.getCarName());
        intent.putExtra("isRented", orderInfo.isRented());
        intent.putExtra("orderType", orderInfo.getOrderType());
        context.startActivity(intent);
    }
    
    /**
     * Only stores the order and returns this for chaining, as in setOrder(order).refresh().
     * Nothing is redrawn until refresh runs.
     */
    public OrderDoneView setOrder(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }
    
    /**
     * Redraws every section from orderInfo. Does nothing while no order is set.
     */
    public void refresh() {
        if (orderInfo != null) {
            showFees();
            showEndAddresses();
            showDriverInfo();
            showOrderTypeAndPoints();
            showRemarks();
        }
    }
    
    /**
     * Dispatches by view id. The call branch casts context to BaseActivity, so the view must be
     * inflated inside a BaseActivity, and it reads the driver's phone from orderInfo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callbtn:
                ButtonCheckHelper.checkephone((BaseActivity) context,
                        orderInfo.getOrderId(), orderInfo.getDriver().getPhone(), null);
                break;
            // Receives taps only after showDriverInfo has attached this listener, which happens in
            // evaluation states 1 to 3.
            case R.id.locationbtn:
                OrderHelper.btnEvaluateOnClick(context, orderInfo);
                break;
            case R.id.r_orderdetailprice:
                openPriceDetail();
                break;
        }
    }
}
