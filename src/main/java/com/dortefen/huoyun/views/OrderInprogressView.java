/*
 * Shows an order that is still under way. It displays a price table (distance, base or package
 * price, over-distance price), the total and fee remark, service time, status text, tips image,
 * route and remarks. It also shows either a waiting panel or the driver card. After setOrder
 * stores an OrderInfo, refresh reads it to fill every section, using buildPriceItems and
 * showRemarks as helpers. Taps on the call and location buttons go through ButtonCheckHelper,
 * together with the listener given to setOkClickListener.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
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
import com.dortefen.huoyun.activity.DriverLocationActivity;
import com.dortefen.huoyun.adapter.DetailAdapter;
import com.dortefen.huoyun.adapter.PriceAdapter;
import com.dortefen.huoyun.adapter.RemarkAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderInfo;
import com.dortefen.huoyun.bean.OrderStatus;
import com.dortefen.huoyun.utils.ImageLoader;
import com.dortefen.huoyun.utils.ListViewUtils;
import com.dortefen.huoyun.utils.RatingUtils;
import com.dortefen.huoyun.helper.ButtonCheckHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单进行中视图。
 */
public class OrderInprogressView extends RelativeLayout implements View.OnClickListener {
    private ListView feeList;
    private ImageView tipsImage;
    private TextView district;
    
    ImageView driverPhoto;
    private XRatingBar driverRating;
    private TextView formattedServiceTime;
    private TextView driverName;
    private TextView cpNum;
    
    private TextView feeText;
    private TextView feeRemarkText;
    private TextView serviceTimeText;
    private TextView orderTypeText;
    
    private ScrollListView addressList;
    private LinearLayout driverInfoLayout;
    private LinearLayout progressLayout;
    
    private TextView statusText;
    private LinearLayout driverButtonLayout;
    private LinearLayout remarkLayout;
    private ListView remarkList;
    private DrawableCenterButton callButton;
    private DrawableCenterButton locationButton;
    
    private OrderInfo orderInfo;
    private PriceAdapter priceAdapter;
    private DetailAdapter addressAdapter;
    private RemarkAdapter remarkAdapter;
    private ImageLoader imageLoader;
    
    private Context context;
    private Resources resources;
    /**
     * Forwarded to ButtonCheckHelper on both button taps. It is null unless setOkClickListener was
     * called.
     */
    private ButtonCheckHelper.OnOkClickListener okClickListener;
    
    /**
     * Inflates the layout into this view, looks up the children and attaches the remark, price and
     * address adapters. Both driver buttons are bound here, so taps can arrive before any order is
     * set; onClick checks orderInfo for that reason.
     */
    public OrderInprogressView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_fragment_orderinprogress, this, true);
        
        resources = getResources();
        feeList = (ScrollListView) this.findViewById(R.id.feelist);
        tipsImage = (ImageView) this.findViewById(R.id.ordertips);
        district = (TextView) this.findViewById(R.id.txt_province);
        driverPhoto = (ImageView) this.findViewById(R.id.imgphoto);
        driverRating = (XRatingBar) this.findViewById(R.id.rating_driver);
        formattedServiceTime = (TextView) this.findViewById(R.id.txt_formatedservicetime);
        driverName = (TextView) this.findViewById(R.id.txt_name);
        cpNum = (TextView) this.findViewById(R.id.txt_cpnum);
        callButton = (DrawableCenterButton) this.findViewById(R.id.callbtn);
        locationButton = (DrawableCenterButton) this.findViewById(R.id.locationbtn);
        feeText = (TextView) this.findViewById(R.id.txt_fee);
        feeRemarkText = (TextView) this.findViewById(R.id.txt_feeremark);
        serviceTimeText = (TextView) this.findViewById(R.id.txt_servicetime);
        orderTypeText = (TextView) this.findViewById(R.id.txt_ordertype);
        addressList = (ScrollListView) this.findViewById(R.id.list_detail_address);
        driverInfoLayout = (LinearLayout) this.findViewById(R.id.layout_orderDetail_dirverInfo);
        progressLayout = (LinearLayout) this.findViewById(R.id.layout_progressorder);
        statusText = (TextView) this.findViewById(R.id.txt_orderdetail_status);
        driverButtonLayout = (LinearLayout) this.findViewById(R.id.layout_detail_dirverbtn);
        remarkLayout = (LinearLayout) this.findViewById(R.id.extraqeurire_remark_layout);
        remarkList = (ListView) this.findViewById(R.id.extraqeurire_remark_list);
        
        remarkAdapter = new RemarkAdapter(context, R.layout.item_extraqeurire_remark,
                R.id.txt_extrarequire_value, new ArrayList<String>());
        remarkList.setAdapter(remarkAdapter);
        priceAdapter = new PriceAdapter(context, true);
        feeList.setAdapter(priceAdapter);
        addressAdapter = new DetailAdapter(context);
        addressList.setAdapter(addressAdapter);
        
        callButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }
    
    /**
     * Creates a new loader on every call. Its isImageOccupied override reports the view as
     * occupied when the fetched URL differs from the current driver's photo URL, or when there is
     * no order or driver.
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
     * Returns three rows in a fixed order: distance, start price and over-distance price, each a
     * map with "title" and "value" keys. Without an order, all values fall back to 0. Rented
     * orders relabel the start price with taocan_price.
     */
    private List<Map<String, SpannableStringBuilder>> buildPriceItems() {
        List<Map<String, SpannableStringBuilder>> items = new ArrayList<Map<String, SpannableStringBuilder>>();
        
        Map<String, SpannableStringBuilder> distanceItem = new HashMap<String, SpannableStringBuilder>();
        Map<String, SpannableStringBuilder> basePriceItem = new HashMap<String, SpannableStringBuilder>();
        Map<String, SpannableStringBuilder> extraPriceItem = new HashMap<String, SpannableStringBuilder>();
        
        String baseFee = "0";
        String extraFee = "0";
        String distanceText = "0";
        String startPriceLabel = resources.getString(R.string.start_price);
        
        if (orderInfo != null) {
            baseFee = "" + orderInfo.getStartPrice();
            extraFee = "" + orderInfo.getOverKmPrice();
            if (orderInfo.isRented()) {
                startPriceLabel = resources.getString(R.string.taocan_price);
            }
            double distance = orderInfo.getDistance();
            // Below 1000 the distance is cut to whole metres, so 850.7 gives 850m. From 1000 up it
            // is divided by 1000 and formatted to one decimal, so 2345 gives 2.3km.
            if (distance < 1000) {
                distanceText = (int) distance + "m";
            } else {
                double kmDistance = distance / 1000;
                distanceText = String.format("%.1fkm", kmDistance);
            }
        }
        
        distanceItem.put("title", new SpannableStringBuilder(resources.getString(R.string.about_km)));
        distanceItem.put("value", new SpannableStringBuilder(distanceText));
        items.add(distanceItem);
        
        basePriceItem.put("title", new SpannableStringBuilder(startPriceLabel));
        // Prices are prefixed with the ¥ sign (U+00A5) and shown as returned by the order.
        basePriceItem.put("value", new SpannableStringBuilder("\u00a5" + baseFee));
        items.add(basePriceItem);
        
        extraPriceItem.put("title", new SpannableStringBuilder(resources.getString(R.string.more_km_price)));
        extraPriceItem.put("value", new SpannableStringBuilder("\u00a5" + extraFee));
        items.add(extraPriceItem);
        
        return items;
    }
    
    /**
     * Clears the adapter, then adds the extra requirement and then the remark, each only if
     * non-empty. It then notifies the list and hides the section when both are empty.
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
            remarkAdapter.notifyDataSetChanged();
            int remarkCount = remarkAdapter.getCount();
            remarkLayout.setVisibility(remarkCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Stores the order and returns this for chaining. refresh must follow to draw it, and the
     * button handlers read this same field.
     */
    public OrderInprogressView setOrder(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }
    
    /**
     * Does nothing without an order. Otherwise it redraws every section, and it dereferences
     * getPriceBean and getServiceTime directly, so both must be non-null.
     */
    public void refresh() {
        if (orderInfo != null) {
            List<Map<String, SpannableStringBuilder>> priceItems = buildPriceItems();
            priceAdapter.setData(priceItems);
            priceAdapter.notifyDataSetChanged();
            tipsImage.setVisibility(View.VISIBLE);
            
            feeText.setText("" + orderInfo.getTotalPrice());
            feeRemarkText.setText(orderInfo.getPriceBean().getFeeRemark());
            // Adds a space after each hyphen, so "a-b" becomes "a- b".
            serviceTimeText.setText(orderInfo.getServiceTime().replace("-", "- "));
            
            // 未派单或无司机信息时显示进度布局
            boolean showProgress = orderInfo.getStatus() == OrderStatus.ORDER_STATUS_KFPD.getValue() ||
                    orderInfo.getStatus() == OrderStatus.ORDER_STATUS_INIT.getValue() ||
                    !orderInfo.hasDriver();
            
            // Exactly one of the driver card and the waiting panel is visible. The panel shows
            // when the order is in KFPD or INIT status or has no driver; the card shows otherwise.
            if (showProgress) {
                driverInfoLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                driverInfoLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
            
            // A cancelled order hides the call and location buttons; any other status shows them.
            if (orderInfo.getStatus() == OrderStatus.ORDER_STATUS_CANCEL.getValue()) {
                driverButtonLayout.setVisibility(View.GONE);
            } else {
                driverButtonLayout.setVisibility(View.VISIBLE);
            }
            
            if (orderInfo.isRented()) {
                orderTypeText.setText(orderInfo.getOrderTypeName());
                orderTypeText.setVisibility(View.VISIBLE);
            } else {
                orderTypeText.setVisibility(View.GONE);
            }
            
            List<AddressBean> addresses = new ArrayList<AddressBean>();
            // Route rows are the start address followed by the end addresses. If either is null,
            // the list keeps its previous rows.
            if (orderInfo.getEndAddresses() != null && orderInfo.getStartAddress() != null) {
                addresses.add(orderInfo.getStartAddress());
                addresses.addAll(orderInfo.getEndAddresses());
                addressAdapter.setData(addresses);
                addressAdapter.notifyDataSetChanged();
                ListViewUtils.setListViewHeight(addressList);
            }
            
            statusText.setText(orderInfo.getStatusText());
            showRemarks();
            // tipsImage was made visible above; its background comes from the order's
            // getTipsImageRes.
            tipsImage.setBackgroundResource(orderInfo.getTipsImageRes());
            
            // Driver fields are filled only when a driver exists; the card's visibility was
            // already set from showProgress. The star rating is written only when needsUpdate
            // returns true, and the photo is loaded only for a non-empty URL.
            if (orderInfo.hasDriver()) {
                district.setText(orderInfo.getDriver().getProvince());
                driverName.setText(orderInfo.getDriver().getName());
                formattedServiceTime.setText(orderInfo.getDriver().getFormattedServiceTime());
                district.setText(orderInfo.getDriver().getProvince());
                cpNum.setText(orderInfo.getDriver().getPlateNumber());
                float rating = orderInfo.getDriver().getRating();
                if (RatingUtils.needsUpdate(driverRating, rating)) {
                    driverRating.setStarRating(rating);
                }
                String photoUrl = orderInfo.getDriver().getPhotoUrl();
                if (!StringUtils.isEmpty(photoUrl)) {
                    loadDriverPhoto(photoUrl);
                }
            }
        }
    }
    
    /**
     * The listener is read at tap time, so setting it after refresh still takes effect.
     */
    public void setOkClickListener(ButtonCheckHelper.OnOkClickListener listener) {
        this.okClickListener = listener;
    }
    
    /**
     * Both branches do nothing without an order, and both cast context to BaseActivity, so the
     * view must live inside a BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callbtn:
                if (orderInfo != null) {
                    ButtonCheckHelper.checkephone((BaseActivity) context,
                            orderInfo.getOrderId(), orderInfo.getDriver().getPhone(), okClickListener);
                }
                break;
                
            // Builds the DriverLocationActivity intent with the order under "order" and the driver
            // under "dirver". It does not start the intent itself; it hands it to checkeLocation
            // along with the order id, driver phone and ok listener.
            case R.id.locationbtn:
                if (orderInfo != null) {
                    Intent intent = new Intent(v.getContext(), DriverLocationActivity.class);
                    intent.putExtra("order", orderInfo);
                    intent.putExtra("dirver", orderInfo.getDriver());
                    ButtonCheckHelper.checkeLocation((BaseActivity) context,
                            orderInfo.getOrderId(), orderInfo.getDriver().getPhone(), intent, okClickListener);
                }
                break;
        }
    }
}
