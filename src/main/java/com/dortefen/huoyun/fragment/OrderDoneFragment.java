/*
 * Fills a completed-order screen from an Order that comes from the "order" fragment argument or
 * from setOrder. onAttach takes the price-note TextView from the host OrderDetailActivity, and
 * onCreateView then reads the typeface and order, inflates the layout once and runs initViews,
 * bindListeners and refresh in that order, because refresh writes into the views that initViews
 * finds. The comment button is enabled or disabled by the order's comment state. The inner
 * Listener opens OrderCommentActivity or starts a phone call through ButtonCheckHelper. The
 * inflated view is cached, reused and detached from any old parent on each onCreateView call.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.OrderCommentActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.adapter.AddressAdapter;
import com.dortefen.huoyun.adapter.FeeDetailAdapter;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.model.Contact;
import com.dortefen.huoyun.model.Order;
import com.dortefen.huoyun.toolbox.DialogHelper;
import com.dortefen.huoyun.util.ListViewUtils;
import com.dortefen.huoyun.util.ViewUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.HYRatingBar;
import com.dortefen.huoyun.views.ImageLoaderHelper;
import com.dortefen.huoyun.views.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a completed order: price totals, fee breakdown, route addresses and driver info with a
 * comment button. The fragment is its own click listener for the price note view. The inner
 * Listener handles the comment and call buttons.
 */
public class OrderDoneFragment extends Fragment implements View.OnClickListener{
    private View contentView = null;
    private Resources resources;
    ImageView photoView;
    private LinearLayout orderLayout;
    private ListView feeListView = null;
    private ListView endAddressListView = null;
    private TextView totalFeeView;
    private TextView cashPayView;
    private TextView balancePayView;
    private TextView couponPayView;
    private LinearLayout driverInfoLayout;
    private TextView driverNameView;
    private HYRatingBar driverRatingBar;
    private TextView serviceTimeView;
    private TextView provinceView;
    private TextView cpNumView;
    private DrawableCenterButton callButton;
    private DrawableCenterButton locationButton;
    Order order;
    private ImageLoaderHelper loadingHelper;
    private TextView priceNoteView;
    private Typeface typeface;
    /**
     * Only looks views up and applies the typeface; it fills no data. The typeface field must
     * already be set, so onCreateView reads it first.
     */
    private void initViews(View contentView) {

	orderLayout = (LinearLayout) contentView.findViewById(R.id.layout_orderdone);
	ViewUtils.applyTypeface(orderLayout, typeface);
	
	endAddressListView = (ScrollListView) contentView
		.findViewById(R.id.list_detaildone_endaddress);
	feeListView = (ScrollListView) contentView.findViewById(R.id.list_feedetail);

	totalFeeView = (TextView) contentView.findViewById(R.id.txtfee_total);
	cashPayView = (TextView) contentView.findViewById(R.id.txtfee1);
	balancePayView = (TextView) contentView.findViewById(R.id.txtfee2);
	couponPayView = (TextView) contentView.findViewById(R.id.txtfee3);

	driverInfoLayout = (LinearLayout) contentView
		.findViewById(R.id.layout_orderDetail_dirverInfo);
	photoView = (ImageView) contentView.findViewById(R.id.imgphoto);
	driverNameView = (TextView) contentView.findViewById(R.id.txt_name);
	driverRatingBar = (HYRatingBar) contentView.findViewById(R.id.rating_driver);
	serviceTimeView = (TextView) contentView.findViewById(R.id.txt_formatedservicetime);
	provinceView = (TextView) contentView.findViewById(R.id.txt_province);
	cpNumView = (TextView) contentView.findViewById(R.id.txt_cpnum);
	
	callButton = (DrawableCenterButton) contentView.findViewById(R.id.callbtn);
	locationButton = (DrawableCenterButton) contentView.findViewById(R.id.locationbtn);

	Drawable locationDrawable = contentView.getResources().getDrawable(
		R.drawable.evaluation_driver_btn_left);
	// Puts the drawable at position 0 of the custom button; the text and click behaviour are set
	// later in showDriverInfo.
	locationButton.setDrawable(locationDrawable, 0);
    }

    // 显示司机头像
    private void loadPhoto(String url) {
	// The helper is kept in a field so onDestroy can release it; each call replaces the previous
	// helper, so only the latest one is released. Both callbacks are empty, so the loader's own
	// display handles success and failure.
	loadingHelper = new ImageLoaderHelper(5, 5, false, false) {
	    @Override
	    public void successCallback(String url, View view, Bitmap b) {
	    }

	    @Override
	    public void failCallback(String url, View view, FailReason reason) {
	    }
	};
	loadingHelper.displayImage(url, true, photoView, 0);
    }

    /**
     * Builds four rows in a fixed order: distance, start price, extra-km price and wait price.
     * Each row uses the keys "title" and "value", which showFeeList maps to its row views.
     * Example: distance "12.5" and base price "30" give "12.5km" and "¥30". A null order leaves
     * every value at "0".
     */
    private List<Map<String, Object>> buildFeeItems(Order order) {
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	Map<String, Object> item1 = new HashMap<String, Object>();
	Map<String, Object> item2 = new HashMap<String, Object>();
	Map<String, Object> item3 = new HashMap<String, Object>();
	Map<String, Object> item4 = new HashMap<String, Object>();
	String formatedBasePrice = "0";
	String formatedAdditionalPrice = "0";
	String formatedWaitPrice = "0";
	String formatedTotalDistance = "0";
	if (order != null) {
	    formatedBasePrice = order.getBasePrice();
	    formatedAdditionalPrice = order.getAdditionalPrice();
	    formatedWaitPrice = order.getWaitPrice();
	    formatedTotalDistance = order.getTotalDistance();
	}

	item1.put("title", resources.getString(R.string.all_km));
	item1.put("value", formatedTotalDistance + "km");
	items.add(item1);

	item2.put("title", getResources().getString(R.string.start_price));
	item2.put("value", "¥" + formatedBasePrice);
	items.add(item2);

	item3.put("title", resources.getString(R.string.more_km_price));
	item3.put("value", "¥" + formatedAdditionalPrice);
	items.add(item3);
	
	item4.put("title", resources.getString(R.string.wait_price));
	item4.put("value", "¥" + formatedWaitPrice);
	items.add(item4);

	return items;
    }
    
    /**
     * Listener reacts only to R.id.locationbtn and R.id.callbtn, so other views bound to it get no
     * action.
     */
    View.OnClickListener clickListener = new Listener();
    
    /**
     * priceNoteView comes from onAttach, so attach must happen before this runs. locationButton is
     * not bound here because its listener depends on the comment state.
     */
    private void bindListeners(){
	priceNoteView.setOnClickListener(this);
	callButton.setOnClickListener(clickListener);
    }
    
    /**
     * Each line is label + value + "元"; for example, a total of "88" shows the label followed by
     * "88元". The coupon line ends with an extra space.
     */
    private void showPrices() {
	totalFeeView.setText(resources.getString(R.string.tatal_price_older) + order.getTotalFee() + "元");
	cashPayView.setText(resources.getString(R.string.cash_pay) + order.getCashPay() + "元");
	balancePayView.setText(resources.getString(R.string.balance_pay) + order.getBalancePay() + "元");
	couponPayView.setText(resources.getString(R.string.coupon_pay) + order.getCouponPay() + "元 ");
    }

    /**
     * When the order has no driver the whole block is skipped, so driverInfoLayout keeps whatever
     * visibility the layout gives it.
     */
    private void showDriverInfo() {
	if (order.getDriver() != null) {
	    if (!StringUtils.isEmpty(order.getDriver().getPhotoUrl()))
		loadPhoto(order.getDriver().getPhotoUrl());
	    driverNameView.setText(order.getDriver().getName());
	    provinceView.setText(order.getDriver().getProvince());
	    cpNumView.setText(order.getDriver().getCarNumber());
	    serviceTimeView.setText(order.getDriver().getFormatedServiceTime());
	    
	    float driverRating = order.getDriver().getRating();
	    // The rating is applied only when ViewUtils.isValidRating accepts it for this bar;
	    // otherwise the bar stays as inflated.
	    if(ViewUtils.isValidRating(driverRatingBar, driverRating))
		driverRatingBar.setRatingParams(getActivity(), 5, driverRating , false);
	    // 按评价状态设置评价按钮
	    switch (order.getCommentState()) {
	    // States 0 and 3 clear the listener so taps do nothing. States 1 and 2 attach
	    // clickListener, which opens the comment screen. Any other value leaves the button as
	    // initViews set it.
	    case 0:
		locationButton.setBackgroundResource(R.drawable.cancelbuttonselected);
		locationButton.setText(R.string.pingjia);
		locationButton.setOnClickListener(null);
		break;
	    case 1:
		locationButton.setBackgroundResource(R.drawable.btn_masterlocation_selector);
		locationButton.setText(R.string.pingjia);
		locationButton.setOnClickListener(clickListener);
		break;
	    case 2:
		locationButton.setBackgroundResource(R.drawable.btn_masterlocation_selector);
		locationButton.setText(R.string.pingjia_update);
		locationButton.setOnClickListener(clickListener);
		break;
	    case 3:
		locationButton.setBackgroundResource(R.drawable.cancelbuttonselected);
		locationButton.setText(R.string.pingjia_end);
		locationButton.setOnClickListener(null);
		break;
	    default:
		break;
	    }
	    driverInfoLayout.setVisibility(View.VISIBLE);
	}
    }

    /**
     * The start address goes first and the end addresses follow, so with two ends the list shows
     * three rows in route order. If either the start or the end list is null, no adapter is set.
     */
    private void showEndAddress() {
	List<Contact> items = new ArrayList<Contact>();
	if (order.getEndAddresses() != null && order.getStartAddress()!=null) {
	    items.add(order.getStartAddress());
	    items.addAll(order.getEndAddresses());
	    AddressAdapter adapter = new AddressAdapter(getActivity());
	    adapter.setData(items);
	    endAddressListView.setAdapter(adapter);
	    // Runs after setAdapter so it works on the rows just set.
	    ListViewUtils.setListViewHeight(endAddressListView);
	}

    }

    private void showFeeList() {
		// The from/to arrays pair "title" with txt_feetitle and "value" with txt_feevalue,
		// matching the keys buildFeeItems writes.
		FeeDetailAdapter simpleAdapter = new FeeDetailAdapter(getActivity(), buildFeeItems(order),
				R.layout.item_text_text_orderdetail_feelist, new String[] { "title", "value" },
				new int[] { R.id.txt_feetitle, R.id.txt_feevalue });
		feeListView.setAdapter(simpleAdapter);
    }
    
    /**
     * 设置数据源
     */
    public OrderDoneFragment setOrder(Order order){
	// Returns this for chaining and does not redraw, so call refresh afterwards. onCreateView
	// reloads the order from the arguments, which replaces a value set here before the view is
	// created.
	this.order = order;
	return this;
    }
    
    /**
     * 刷新fragment
     */
    public void refresh(){
	// Does nothing without an order. The show methods use the view fields, so initViews must have
	// run first or they hit null views.
	if(order != null){
	    showPrices();
	    showEndAddress();
	    showDriverInfo();
	    showFeeList();
	}
    }


    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	try{
	    // The host is cast to OrderDetailActivity; any other activity makes this throw
	    // ClassCastException, which is rethrown with the activity's toString in its message.
	    priceNoteView = (TextView) ((OrderDetailActivity)activity).findViewById(R.id.txt_jiageyiyi);
	}catch(ClassCastException e){
	    throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
	}
    }

    @Override
    public void onClick(View v) {
	// The singleton DialogHelper is re-initialised with the current activity before every show, so
	// the dialog belongs to this screen.
	DialogHelper.getInstance().init(getActivity());
	DialogHelper.getInstance().showDialog("",
		"如您对费用有异议请致电4000- 000- 000\n客服工作时间为每天8:00~20:00",
		0,
		"联系客服", 
		new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    }
	},
	resources.getString(R.string.cancel),
	new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    }
	});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	    @Nullable Bundle savedInstanceState) {
	super.onCreateView(inflater, container, savedInstanceState);
	// Read before initViews because applyTypeface there uses it.
	typeface = ((HuoYunApplication)getActivity().getApplication()).getTypeface();
	// The order is reloaded on every view creation, so getArguments must be non-null and must
	// carry a Serializable Order under "order".
	order = (Order) getArguments().getSerializable("order");
	// Inflation, lookup, binding and the first refresh happen only once; later calls return the
	// cached view unchanged.
	if (contentView == null) {
	    contentView = inflater.inflate(R.layout.layout_fragment_orderdone, container, false);
	    resources = getResources();
	    initViews(contentView);
	    bindListeners();
	    refresh();
	}

	// A reused view can still be attached to the previous container, and adding a view that
	// already has a parent throws IllegalStateException, so it is detached first.
	ViewGroup parent = (ViewGroup) contentView.getParent();
	if (parent != null) {
	    parent.removeView(contentView);
	}
	return contentView;
    }
    
    @Override
    public void onDestroy() {
	super.onDestroy();
	// The helper exists only if showDriverInfo loaded a driver photo.
	if (loadingHelper != null) {
	    loadingHelper.release();
	}
    }
    
    @Override
    public void onPause() {
	super.onPause();
	// The page name matches the one passed to onPageStart in onResume, so start and end form a
	// pair.
	com.dortefen.huoyun.util.StatisticsUtils.onPageEnd("订单详情_已完成：OrderDoneFragment");
    }
    
    @Override
    public void onResume() {
	super.onResume();
	com.dortefen.huoyun.util.StatisticsUtils.onPageStart("订单详情_已完成：OrderDoneFragment");
    }
    
	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			long id = v.getId();
			if (id == R.id.locationbtn) {
				// States 1 and 2 both open OrderCommentActivity with the order under "order".
				// States 0 and 3 do nothing, matching showDriverInfo, which leaves the button
				// without this listener in those states.
				switch (order.getCommentState()) {
				case 1:
					Intent commentIntent = new Intent(getActivity(),
							OrderCommentActivity.class);
					commentIntent.putExtra("order", order);
					startActivity(commentIntent);
					break;
				case 2:
					Intent intent = new Intent(getActivity(), OrderCommentActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					break;
				case 3:
					break;
				case 0:
					break;
				}
			} else if (id == R.id.callbtn) {
				// Passes the order id and the driver's phone to ButtonCheckHelper with a null last
				// argument; this runs only for callbtn, which bindListeners binds.
				ButtonCheckHelper.checkephone(getActivity(), order.getOrderId(), order.getDriver().getPhone(), null);
			}
		}
	}
 
}
