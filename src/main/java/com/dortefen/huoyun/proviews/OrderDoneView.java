/*
 * Compound view that shows a finished order: fees and payment time, route addresses, driver card
 * with rating and evaluate button, order type, points, delivery time, guide documents, extra
 * requirements and remarks, and a timeline. The constructor inflates the layout and wires empty
 * adapters into the list views. A caller must pass an Order to setOrder and then call refresh,
 * which fills every section from that shared order field. onClick dispatches the call button,
 * evaluate button and price row. The call and evaluate actions cast the context to BaseActivity,
 * so the view must be hosted in one.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.PriceDetailActivty;
import com.dortefen.huoyun.adapter.AddressAdapter;
import com.dortefen.huoyun.adapter.ExtraRequireAdapter;
import com.dortefen.huoyun.adapter.GuideDocAdapter;
import com.dortefen.huoyun.adapter.TimelineAdapter;
import com.dortefen.huoyun.bean.FeeItem;
import com.dortefen.huoyun.bean.Order;
import com.dortefen.huoyun.bean.OrderStatus;
import com.dortefen.huoyun.utils.RatingHelper;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.views.CircleImageView;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.List;

public class OrderDoneView extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private Order order;
	private Resources Res;

	private Button callbtn;
	private DrawableCenterButton evaluatebtn;

	private RelativeLayout r_priceDetail;

	private TextView txtfee_total;
	private TextView txtfee1;
	private TextView txtfee2;
	private TextView txtfee3;

	private LinearLayout dirvieInfoLayout;
	private CircleImageView imgphoto; // 师傅头像
	private TextView txt_name; // 师傅名字
	private XRatingBar rating_driver; // 评星
	private TextView txt_formatedservicetime; // 服务时长
	private TextView txt_province; // 师傅服务城市
	private TextView txt_cpnum; // 车牌号
	private TextView txt_paytime; // 支付时间
	private TextView txt_doneordertype; // 完成订单类型
	private LinearListView list_detaildone_endaddress;
	private TextView txt_executeTime;//送达时间
	
	private AddressAdapter feeAdapter;

	private TextView txt_getpoints;
	private LinearListView LinearListOrderTimeLine;
	private LinearListView linearlist_guidedoc;
	private LinearLayout ll_guide;
	private GuideDocAdapter guideDocAdapter;

	private ExtraRequireAdapter remarkAdapter;

	private LinearListView extraqeurire_remark_list;
	private LinearLayout extraqeurire_remark_layout;

	private TimelineAdapter timelineAdapter;

	/**
	 * Inflating with attachToRoot true puts the layout's children inside this view, which is why
	 * the findViewById calls that follow succeed.
	 */
	public OrderDoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Res = getResources();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_fragment_orderdone, this, true);

		list_detaildone_endaddress = (LinearListView) findViewById(R.id.list_detaildone_endaddress);
		txtfee_total = (TextView) findViewById(R.id.txtfee_total);
		txtfee1 = (TextView) findViewById(R.id.txtfee1);
		txtfee2 = (TextView) findViewById(R.id.txtfee2);
		txtfee3 = (TextView) findViewById(R.id.txtfee3);
		dirvieInfoLayout = (LinearLayout) findViewById(R.id.layout_orderDetail_dirverInfo);
		imgphoto = (CircleImageView) findViewById(R.id.imgphoto);
		rating_driver = (XRatingBar) findViewById(R.id.rating_driver);
		txt_province = (TextView) findViewById(R.id.txt_province);
		txt_cpnum = (TextView) findViewById(R.id.txt_cpnum);
		txt_paytime = (TextView) findViewById(R.id.txt_paytime);
		txt_doneordertype = (TextView) findViewById(R.id.txt_doneordertype);

		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_formatedservicetime = (TextView) findViewById(R.id.txt_formatedservicetime);
		callbtn = (Button) findViewById(R.id.callbtn);
		evaluatebtn = (DrawableCenterButton)findViewById(R.id.dirverbtn);

		extraqeurire_remark_layout = (LinearLayout) findViewById(R.id.extraqeurire_remark_layout);
		extraqeurire_remark_list = (LinearListView) findViewById(R.id.extraqeurire_remark_list);
		// Starts with an empty list. fillRemarks clears it and adds entries on each refresh.
		remarkAdapter = new ExtraRequireAdapter(context,R.layout.item_extraqeurire_remark, R.id.txt_extrarequire_value, new ArrayList<String>());
		extraqeurire_remark_list.setAdapter(remarkAdapter);
		
		// Despite its name, this adapter feeds the route address list (start address followed by
		// end addresses), not the fee box.
		feeAdapter = new AddressAdapter(context);
		txt_executeTime = (TextView)findViewById(R.id.txt_executeTime);
		list_detaildone_endaddress.setAdapter(feeAdapter);
		
		r_priceDetail = (RelativeLayout) findViewById(R.id.r_orderdetailprice);

		txt_getpoints = (TextView) findViewById(R.id.txt_getpoints);

		LinearListOrderTimeLine = (LinearListView) findViewById(R.id.list_timeline);
		timelineAdapter = new TimelineAdapter(this.context);
		LinearListOrderTimeLine.setAdapter(timelineAdapter);

		linearlist_guidedoc = (LinearListView) findViewById(R.id.orderdone_linearlist_guidedoc);
		ll_guide = (LinearLayout) findViewById(R.id.orderdone_ll_guide);
		guideDocAdapter = new GuideDocAdapter(this.context);
		linearlist_guidedoc.setAdapter(guideDocAdapter);

		initListeners();
	}

	private void initListeners() {
		callbtn.setOnClickListener(this);
		r_priceDetail.setOnClickListener(this);
	}

	/**
	 * Hiding uses GONE so the button takes no space, and it leaves the enabled flag unchanged.
	 */
	private void setCallBtnVisible(boolean isShow) {
		if (isShow) {
			callbtn.setVisibility(View.VISIBLE);
			callbtn.setEnabled(true);
		} else {
			callbtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Each line is a localized label plus the raw value plus "元". For example, a total of 35
	 * becomes the total-price label followed by "35元".
	 */
	private void fillFeeBox() {
		txtfee_total.setText(Res.getString(R.string.tatal_price_older)
				+ order.getTotalPrice() + "元");
		txtfee1.setText(Res.getString(R.string.cash_pay) + order.getCashPay() + "元");
		txtfee2.setText(Res.getString(R.string.balance_pay) + order.getBalancePay() + "元");
		txtfee3.setText(Res.getString(R.string.coupon_pay) + order.getCouponPay() + "元 ");
		txt_paytime.setText(order.getPayTime());
	}
	
	/**
	 * The start address goes first, then every end address. For example, start A with ends [B, C]
	 * gives [A, B, C]. If either part is null the method returns early and the adapter keeps its
	 * previous data.
	 */
	private void fillAddressList() {
		List<FeeItem> list = new ArrayList<FeeItem>();
		if(order.getEndAddresses()==null || order.getStartAddress()==null) 
			return;
		list.add(order.getStartAddress());
		list.addAll(order.getEndAddresses());
		feeAdapter.setData(list);
		feeAdapter.notifyDataSetChanged();
	}

	/**
	 * Docs are shown only when the order is neither in the init state nor cancelled and has at
	 * least one guide doc. A null docs list throws here, and the catch hides the section.
	 */
	private void fillGuideDocs() {
		try {
			if (order.getOrderState() != OrderStatus.ORDER_STATUS_INIT.getValue()
					&& order.getOrderState() != OrderStatus.ORDER_STATUS_CANCEL.getValue()
					&& order.getGuideDocs().size() > 0) {
				linearlist_guidedoc.setVisibility(View.VISIBLE);
				ll_guide.setVisibility(View.VISIBLE);
				guideDocAdapter.setData(order.getGuideDocs());
			} else {
				linearlist_guidedoc.setVisibility(View.GONE);
				ll_guide.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			linearlist_guidedoc.setVisibility(View.GONE);
			ll_guide.setVisibility(View.GONE);
		}
	}

	/**
	 * Without a driver nothing in this section is changed, so the driver layout keeps whatever
	 * visibility it already had.
	 */
	private void fillDriverInfo() {
		if (order.hasDriver()) {
			Picasso.with(context)
					.load(order.getDriver().getPhotoUrl()).placeholder(R.drawable.bjtx).error(R.drawable.bjtx)
					.into(imgphoto);

			txt_name.setText(order.getDriver().getName());

			txt_province.setText(order.getDriver().getProvince());
			txt_cpnum.setText(order.getDriver().getCarNumber());

			txt_formatedservicetime.setText(order.getDriver().getFormatedServiceTime());
			float rating = order.getDriver().getRating();
			// The rating bar is updated only when RatingHelper reports that the shown value
			// differs enough to need it.
			if(RatingHelper.needUpdate(rating_driver, rating))
				rating_driver.updateRating(rating);

			setCallBtnVisible(order.getDriver().canCall());

			// Any state other than 0–3 leaves the evaluate button exactly as it was. States 2 and
			// 3 get identical styling.
			switch (order.getEvaluateState()) {
			case 0: // 0：不支持评价, 1: 未评价, 2: 已评价
				// State 0 hides the button and registers no click listener, so it cannot trigger
				// an evaluation.
				evaluatebtn.setBackgroundResource(R.drawable.unclickbutton);
				evaluatebtn.setText(R.string.pingjia);
				evaluatebtn.setVisibility(View.GONE);
				evaluatebtn.setDrawable(Res.getDrawable(R.drawable.image_yipingjia), 0);
				break;
			case 1:
				evaluatebtn.setBackgroundResource(R.drawable.btn_adddetination_open_selector);
				evaluatebtn.setText(R.string.pingjia_btn_order_detail);
				evaluatebtn.setVisibility(View.VISIBLE);
				evaluatebtn.setDrawable(Res.getDrawable(R.drawable.btn_pingjiabtn_open_icon_selector), 0);
				evaluatebtn.setTextColor(Res.getColorStateList(R.drawable.btn_logintxt_selector));
				// Registered here rather than in initListeners, so the evaluate button responds to
				// clicks only after a state of 1, 2 or 3 has been seen.
				evaluatebtn.setOnClickListener(this);
				break;
			case 2:
				evaluatebtn.setBackgroundResource(R.drawable.btn_adddetination_selector);
				evaluatebtn.setText(R.string.pingjia_end);
				evaluatebtn.setVisibility(View.VISIBLE);
				evaluatebtn.setDrawable(Res.getDrawable(R.drawable.evaluation_driver_btn_left), 0);
				evaluatebtn.setTextColor(Res.getColorStateList(R.drawable.bg_orderdone_btntxt_selector));
				evaluatebtn.setOnClickListener(this);
				break;
			case 3:
				evaluatebtn.setBackgroundResource(R.drawable.btn_adddetination_selector);
				evaluatebtn.setDrawable(Res.getDrawable(R.drawable.evaluation_driver_btn_left), 0);
				evaluatebtn.setText(R.string.pingjia_end);
				evaluatebtn.setVisibility(View.VISIBLE);
				evaluatebtn.setTextColor(Res.getColorStateList(R.drawable.bg_orderdone_btntxt_selector));
				evaluatebtn.setOnClickListener(this);
			}

			dirvieInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示订单状态
	 */
	private void fillOrderStatus() {
		if (order.isRented()) {
			txt_doneordertype.setText(order.getDoneOrderType());
			txt_doneordertype.setVisibility(View.VISIBLE);
		} else {
			txt_doneordertype.setVisibility(View.GONE);
		}

		if (order.hasPoints()) {
			txt_getpoints.setText(order.getPointsText());
			txt_getpoints.setVisibility(View.VISIBLE);
		} else {
			txt_getpoints.setVisibility(View.GONE);
		}
		
		// Puts a space after each hyphen, so "a-b" is shown as "a- b".
		txt_executeTime.setText(order.getExecuteTime().replace("-", "- "));
	}

	/**
	 * 额外要求和备注
	 */
	private void fillRemarks() {
		if (remarkAdapter != null) {
			// Clearing first keeps repeated refresh calls from duplicating entries.
			remarkAdapter.clear();
			if (!TextUtils.isEmpty(order.getExtraRequire())) {
				remarkAdapter.add(Res.getString(R.string.user_order_extraqeurire)
						+ order.getExtraRequire());
			}

			if (!TextUtils.isEmpty(order.getRemark())) {
				remarkAdapter.add(Res.getString(R.string.user_order_remark)
						+ order.getRemark());
			}

			int size = remarkAdapter.getCount();
			// The whole section is hidden when neither the extra requirement nor the remark has
			// text.
			extraqeurire_remark_layout.setVisibility(size > 0 ? VISIBLE : GONE);
		}

	}

	private void openPriceDetail() {
		// Passes the price bean, car name, rented flag and order type to PriceDetailActivty under
		// these keys.
		Intent it = new Intent();
		it.setClass(context, PriceDetailActivty.class);
		it.putExtra("pricebean", order.getPriceBean());
		it.putExtra("carname", order.getCarName());
		it.putExtra("isRented", order.isRented());
		it.putExtra("orderType", order.getOrderType());
		context.startActivity(it);
	}

	/**
	 * Stores the order without drawing it and returns this, so calls can be chained as
	 * setOrder(o).refresh().
	 */
	public OrderDoneView setOrder(Order order) {
		this.order = order;
		return this;
	}

	/**
	 * Does nothing while no order has been set. Otherwise it redraws every section from the
	 * current order.
	 */
	public void refresh() {
		if (order != null) {
			fillFeeBox();
			fillAddressList();
			fillDriverInfo();
			fillOrderStatus();
			fillGuideDocs();
			fillRemarks();
			// The timeline is handed straight to the adapter; unlike the address list, no
			// notifyDataSetChanged call follows here.
			timelineAdapter.setData(order.getTimeline());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reaching this case requires a driver, since the phone is read from order.getDriver().
		// The button is only shown when the order has a driver that can be called.
		case R.id.callbtn:
			ButtonCheckHelper.checkephone((BaseActivity) context,
					order.getOrderId(), order.getDriver().getPhone(), null);
			break;
		case R.id.dirverbtn:
			OrderHelper.btnEvaluateOnClick((BaseActivity)context, order);
			break;
		case R.id.r_orderdetailprice:
			openPriceDetail();
			break;
		}
	}

}
