/*
 * Shows a freight order that is in progress: the price rows, addresses, timeline, driver card,
 * extra requirements, guide documents and a free-wait countdown. The constructor inflates the
 * layout, attaches an adapter to each list view and registers the view as a listener on the shared
 * OrderManager. Callers supply the order with setOrder and then call refresh. refresh fills every
 * section, picks visibility from the order's status and driver, and ends by starting the manager's
 * countdown when the order is waiting. The listener callbacks onCountdownTick and onWaitTimeUsedUp
 * then rewrite the countdown text with two-colour spans. The call and driver buttons pass the
 * order id and the driver's phone to ButtonCheckHelper.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.manager.OrderManager;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.DriverLocationActivity;
import com.dortefen.huoyun.adapter.AddressAdapter;
import com.dortefen.huoyun.adapter.ExtraRequireAdapter;
import com.dortefen.huoyun.adapter.GuideDocAdapter;
import com.dortefen.huoyun.adapter.PriceListAdapter;
import com.dortefen.huoyun.adapter.TimelineAdapter;
import com.dortefen.huoyun.bean.FeeItem;
import com.dortefen.huoyun.bean.Order;
import com.dortefen.huoyun.bean.OrderStatus;
import com.dortefen.huoyun.bean.ServiceStage;
import com.dortefen.huoyun.utils.RatingHelper;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.views.CircleImageView;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderInprogressView extends RelativeLayout implements
		View.OnClickListener, OrderManager.OrderStateListener {

	/**
	 * Holds the OrderManager singleton. It is fetched in the constructor and drives the countdown
	 * that updateCountdown starts.
	 */
	private OrderManager orderManager;
	private LinearListView feeList;
	private Context context;

	private TextView provinceText;
	private TextView formattedServiceTimeText;
	private Resources resources;
	// 订单状态
	private Order order;
	// 司机信息
	private CircleImageView photo;
	private XRatingBar ratingBar;
	private TextView nameText;
	private TextView cpNumText;
	private Button callButton;
	private DrawableCenterButton driverButton;
	// 司机信息
	// 费用信息
	private TextView feeText;
	private TextView feeRemarkText;
	// 费用信息
	private TextView serviceTimeText;
	private TextView orderTypeText;
	// 详细地址
	private LinearListView addressList;
	private AddressAdapter addressAdapter;
	// 时间轴
	private LinearListView timelineList;
	private TimelineAdapter timelineAdapter;
	private TextView statusText;
	private LinearListView guideDocList;
	private LinearLayout guideLayout;
	private LinearLayout driverInfoLayout;
	private LinearLayout extraRemarkLayout;
	private LinearListView extraRemarkList;
	private RelativeLayout countdownLayout;
	private TextView countdownText;
	private GuideDocAdapter guideAdapter;
	private TextView countdownInfoText;
	private TextView couponsText;
	private LinearLayout driverButtonLayout;
	private ExtraRequireAdapter extraRemarkAdapter;
	/**
	 * Stays null until setOkClickListener is called. It is passed to ButtonCheckHelper exactly as
	 * stored.
	 */
	private ButtonCheckHelper.OnOkClickListener okClickListener;

	public OrderInprogressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing attachToRoot as true makes the inflated children children of this view, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.layout_fragment_orderinprogress, this, true);
		resources = getResources();
		feeList = (LinearListView) findViewById(R.id.feelist);
		provinceText = (TextView) findViewById(R.id.txt_province);
		photo = (CircleImageView) findViewById(R.id.imgphoto);
		ratingBar = (XRatingBar) findViewById(R.id.rating_driver);
		formattedServiceTimeText = (TextView) findViewById(R.id.txt_formatedservicetime);
		nameText = (TextView) findViewById(R.id.txt_name);
		cpNumText = (TextView) findViewById(R.id.txt_cpnum);
		callButton = (Button) findViewById(R.id.callbtn);
		driverButton = (DrawableCenterButton) findViewById(R.id.dirverbtn);
		feeText = (TextView) findViewById(R.id.txt_fee);
		feeRemarkText = (TextView) findViewById(R.id.txt_feeremark);
		countdownLayout = (RelativeLayout) findViewById(R.id.r_countdowntime);
		serviceTimeText = (TextView) findViewById(R.id.txt_servicetime);
		orderTypeText = (TextView) findViewById(R.id.txt_ordertype);
		addressList = (LinearListView) findViewById(R.id.list_detail_address);
		guideDocList = (LinearListView) findViewById(R.id.linearlist_guidedoc);
		guideLayout = (LinearLayout) findViewById(R.id.linearlist_guide);
		driverInfoLayout = (LinearLayout) findViewById(R.id.layout_orderDetail_dirverInfo);
		statusText = (TextView) findViewById(R.id.txt_orderdetail_status);
		couponsText = (TextView) findViewById(R.id.txt_orderdetail_coupons);
		driverButtonLayout = (LinearLayout) findViewById(R.id.layout_detail_dirverbtn);
		extraRemarkLayout = (LinearLayout) findViewById(R.id.extraqeurire_remark_layout);
		extraRemarkList = (LinearListView) findViewById(R.id.extraqeurire_remark_list);

		// Starts with an empty list. updateExtraRemarks clears it and fills it again on each
		// refresh.
		extraRemarkAdapter = new ExtraRequireAdapter(context,
				R.layout.item_extraqeurire_remark,
				R.id.txt_extrarequire_value, new ArrayList<String>());
		extraRemarkList.setAdapter(extraRemarkAdapter);

		// The priceAdapter field is declared further down, after the constructor. Its rows come
		// from buildPriceItems.
		priceAdapter = new PriceListAdapter(context, true);
		feeList.setAdapter(priceAdapter);
		addressAdapter = new AddressAdapter(context);
		addressList.setAdapter(addressAdapter);
		timelineList = (LinearListView) findViewById(R.id.list_timeline);
		timelineAdapter = new TimelineAdapter(context);
		timelineList.setAdapter(timelineAdapter);
		countdownText = (TextView) findViewById(R.id.txt_countdown);
		countdownInfoText = (TextView) findViewById(R.id.txt_countdowninfo);
		guideAdapter = new GuideDocAdapter(context);
		guideDocList.setAdapter(guideAdapter);
		callButton.setOnClickListener(this);
		driverButton.setOnClickListener(this);

		// Registers this view once for each view constructed. From then on the manager's countdown
		// callbacks reach onCountdownTick and onWaitTimeUsedUp.
		orderManager = OrderManager.getInstance();
		orderManager.addListener(this);
	}

	private PriceListAdapter priceAdapter;

	/**
	 * Shows the guide section only when the status is neither INIT nor CANCEL and at least one
	 * guide document exists. If the order or its guide list is null, the NullPointerException is
	 * caught and the section is hidden.
	 */
	private void updateGuideVisibility() {
		try {
			if (order.getStatus() != OrderStatus.ORDER_STATUS_INIT.getCode()
					&& order.getStatus() != OrderStatus.ORDER_STATUS_CANCEL.getCode()
					&& order.getGuideDocs().size() > 0) {
				guideDocList.setVisibility(View.VISIBLE);
				guideLayout.setVisibility(View.VISIBLE);
				guideAdapter.setData(order.getGuideDocs());
			} else {
				guideDocList.setVisibility(View.GONE);
				guideLayout.setVisibility(View.GONE);
			}
		} catch (NullPointerException nullpointerexception) {
			guideDocList.setVisibility(View.GONE);
			guideLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The countdown row appears only for orders that are waiting and are not package orders. The
	 * remaining seconds go to the manager before it starts, and the manager's ticks then update
	 * countdownText.
	 */
	private void updateCountdown(long seconds) {
		if (order.isWaitingCountdown() && !order.isPackageOrder()) {
			countdownLayout.setVisibility(View.VISIBLE);
			orderManager.setCountdown(seconds);
			orderManager.startCountdown();
			countdownInfoText.setText(order.getWaitTimeInfo());
		} else {
			countdownLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns exactly three rows, in order: distance, start (or package) price, then price per
	 * extra km. Each row is a map with the keys "title" and "value", and the values default to "0"
	 * when there is no order.
	 */
	private List<Map<String, SpannableStringBuilder>> buildPriceItems() {
		List<Map<String, SpannableStringBuilder>> items = new ArrayList<>();
		Map<String, SpannableStringBuilder> kmItem = new HashMap<>();
		Map<String, SpannableStringBuilder> startPriceItem = new HashMap<>();
		Map<String, SpannableStringBuilder> moreKmItem = new HashMap<>();

		String startPrice = "0";
		String distance2Price = "0";
		String distance = "0";
		String startPriceTitle = resources.getString(R.string.start_price);
		if (order != null) {
			startPrice = order.getStartPrice() + "";
			distance2Price = order.getMoreKmPrice() + "";
			if (order.isPackageOrder()) {
				startPriceTitle = resources.getString(R.string.taocan_price);
			}
			double currentKm = order.getDistance();
			// Distances under 1000 are shown in whole metres, for example 850.0 becomes "850m".
			// Larger ones are shown in km to one decimal, for example 12345 becomes "12.3km".
			distance = currentKm < 1000 ? (int) currentKm + "m" : String.format("%.1fkm",
					currentKm / 1000);
		}
		kmItem.put("title",
				new SpannableStringBuilder(resources.getString(R.string.about_km)));
		kmItem.put("value", new SpannableStringBuilder(distance));
		items.add(kmItem);

		startPriceItem.put("title", new SpannableStringBuilder(startPriceTitle));
		startPriceItem.put("value",
				new SpannableStringBuilder("¥" + startPrice));
		items.add(startPriceItem);

		moreKmItem.put("title",
				new SpannableStringBuilder(resources.getString(R.string.more_km_price)));
		moreKmItem.put("value", new SpannableStringBuilder("¥" + distance2Price));
		items.add(moreKmItem);
		return items;
	}

	/**
	 * Rebuilds up to two lines, the extra requirement and the remark, each prefixed with its label
	 * string. Empty fields are skipped, and the whole layout is hidden when neither field is
	 * present. It reads order without a null check, so it relies on refresh's guard.
	 */
	private void updateExtraRemarks() {
		if (extraRemarkAdapter != null) {
			extraRemarkAdapter.clear();
			if (!TextUtils.isEmpty(order.getExtraRequire())) {
				extraRemarkAdapter.add(resources.getString(R.string.user_order_extraqeurire)
						+ order.getExtraRequire());
			}
			if (!TextUtils.isEmpty(order.getRemark())) {
				extraRemarkAdapter.add(resources.getString(R.string.user_order_remark)
						+ order.getRemark());
			}
			extraRemarkAdapter.notifyDataSetChanged();
			int count = extraRemarkAdapter.getCount();
			extraRemarkLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Only stores the order and does not redraw. Returning this lets callers chain
	 * setOrder(order).refresh().
	 */
	public OrderInprogressView setOrder(Order order) {
		this.order = order;
		return this;
	}

	/**
	 * Does nothing when no order is set. Otherwise it rewrites every section from the current
	 * order, so it can be called again after the order changes.
	 */
	public void refresh() {
		if (order != null) {
			priceAdapter.setData(buildPriceItems());
			priceAdapter.notifyDataSetChanged();
			timelineAdapter.setData(order.getTimeline());
			feeText.setText(order.getFee() + "");
			feeRemarkText.setText(order.getFeeDetail().getFeeRemark());
			// Adds a space after each hyphen, so "10:00-12:00" is shown as "10:00- 12:00".
			serviceTimeText.setText(order.getServiceTime().replace("-", "- "));
			// The driver card is hidden while the order is still at INIT status, and also whenever
			// no driver is attached.
			if (order.getStatus() == OrderStatus.ORDER_STATUS_INIT.getCode()
					|| !order.hasDriver()) {
				driverInfoLayout.setVisibility(View.GONE);
			} else {
				driverInfoLayout.setVisibility(View.VISIBLE);
			}
			// A cancelled order hides both driver buttons and the coupon line. For any other
			// status the coupon line is shown only when its text is non-empty.
			if (order.getStatus() == OrderStatus.ORDER_STATUS_CANCEL.getCode()) {
				driverButtonLayout.setVisibility(View.GONE);
				callButton.setVisibility(View.GONE);
				driverButton.setVisibility(View.GONE);
				couponsText.setVisibility(View.GONE);
			} else {
				driverButtonLayout.setVisibility(View.VISIBLE);
				CharSequence couponsString = order.getCouponsText();
				couponsText
						.setVisibility(TextUtils.isEmpty(couponsString) ? View.GONE
								: View.VISIBLE);
				couponsText.setText(couponsString);
			}
			if (order.isPackageOrder()) {
				orderTypeText.setText(order.getOrderTypeName());
				orderTypeText.setVisibility(View.VISIBLE);
			} else {
				orderTypeText.setVisibility(View.GONE);
			}

			List<FeeItem> feeItems = new ArrayList<>();
			// The address list is updated only when both the start address and the other addresses
			// are non-null. The start address is put first. Otherwise the adapter keeps its
			// earlier data.
			if (order.getOtherAddresses() != null && order.getStartAddress() != null) {
				feeItems.add(order.getStartAddress());
				feeItems.addAll(order.getOtherAddresses());
				addressAdapter.setData(feeItems);
				addressAdapter.notifyDataSetChanged();
			}

			statusText.setText(order.getStatusText());
			updateExtraRemarks();
			updateGuideVisibility();
			// Driver fields are written only when a driver exists. If there is none, the views
			// keep whatever they showed before, but the card itself is already hidden above.
			if (order.hasDriver()) {
				provinceText.setText(order.getDriver().getProvince());
				nameText.setText(order.getDriver().getName());
				formattedServiceTimeText
						.setText(order.getDriver().getFormattedServiceTime());
				provinceText.setText(order.getDriver().getProvince());
				cpNumText.setText(order.getDriver().getCarNumber());
				float driverRating = order.getDriver().getRating();
				// The rating bar is updated only when RatingHelper reports that the shown value
				// needs changing.
				if (RatingHelper.needUpdateRating(this.ratingBar, driverRating)) {
					this.ratingBar.updateRating(driverRating);
				}
				// Picasso loads the driver's photo and uses the same drawable both as the
				// placeholder and as the error image.
				Picasso.with(context)
						.load(order.getDriver().getPhotoUrl())
						.placeholder(R.drawable.bjtx).error(R.drawable.bjtx).into(photo);
			}
			// Runs last, so the countdown starts only after the rest of the view has been filled.
			updateCountdown(order.getRemainWaitSeconds());
		}
	}

	@Override
	public void onCountdownTick(long seconds) {
		if (order == null) {
			return;
		}
		String showMins = String.format("%02d", seconds / 60);
		String showSecs = String.format("%02d", seconds % 60);
		String timeLabel;
		// The label is "装货" while the order's service stage is beforestart, and "装卸货" at any other
		// stage.
		if (order.getServiceStage() == ServiceStage.Stage.beforestart.ordinal()) {
			timeLabel = "装货";
		}else {
			timeLabel = "装卸货";
		}
		StringBuilder sb = new StringBuilder("您的免费");
		sb.append(timeLabel).append("时长还剩").append(showMins).append("分")
				.append(showSecs).append("秒");
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sb);

		int firstColor = context.getResources().getColor(R.color.c333333);
		int sendColor = context.getResources().getColor(R.color.ce6454a);
		// For example, 125 seconds with the label "装货" gives "02" and "05". The span ranges are
		// then 0-4 grey, 4-6 red, 6-10 grey, 10-12 red, 12-13 grey, 13-15 red and 15-16 grey.
		stringBuilder.setSpan(new ForegroundColorSpan(firstColor), 0, 4,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(sendColor), 4,
				4 + timeLabel.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(firstColor),
				4 + timeLabel.length(), 4 + timeLabel.length() + 4,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(sendColor), 4
				+ timeLabel.length() + 4, 4 + timeLabel.length() + 4
				+ showMins.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(firstColor), 4
				+ timeLabel.length() + 4 + showMins.length(), 4
				+ timeLabel.length() + 4 + showMins.length() + 1,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(sendColor), 4
				+ timeLabel.length() + 4 + showMins.length() + 1, 4
				+ timeLabel.length() + 4 + showMins.length() + 1
				+ showSecs.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		stringBuilder.setSpan(new ForegroundColorSpan(firstColor), 4
				+ timeLabel.length() + 4 + showMins.length() + 1
				+ showSecs.length(), sb.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		countdownText.setText(stringBuilder);
	}

	public void setOkClickListener(ButtonCheckHelper.OnOkClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	@Override
	public void onWaitTimeUsedUp() {
		long remainTime = order.getFreeWaitTime();
		String showHour = String.valueOf(remainTime / 60);
		String showMins = String.valueOf(remainTime % 60);

		String timeLabel;
		if (order.getServiceStage() == ServiceStage.Stage.beforestart.ordinal()) {
			timeLabel = "装货";
		}else {
			timeLabel = "装卸货";
		}
		
		StringBuilder sb = new StringBuilder();

		if (!"0".equals(showHour)) {
			sb.append(showHour).append("小时");
		}
		if (!"0".equals(showMins)) {
			sb.append(showMins).append("分钟");
		}
		// shelen marks where the hours-and-minutes prefix ends. The offsets below count from it,
		// with "免费" taking 2 characters and the label following.
		int shelen = sb.length();
		sb.append("免费"+timeLabel+"等候时长已用完");
		int sblen = sb.length();

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sb);
		int firstColor = context.getResources().getColor(R.color.c333333);
		int sendColor = context.getResources().getColor(R.color.ce6454a);
		// For example, a free wait time of 90 with the label "装货" gives the prefix "1小时30分钟" of
		// length 7. The spans are then 0-7 red, 7-9 grey, 9-11 red, and 11 to the end grey.
		stringBuilder.setSpan(new ForegroundColorSpan(sendColor), 0, shelen,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(firstColor), shelen, shelen + 2,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(sendColor), shelen + 2,
				shelen + 2 + timeLabel.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(firstColor), shelen + 2
				+ timeLabel.length(), sblen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		countdownText.setText(stringBuilder);
		countdownInfoText.setText(order.getWaitTimeUsedUpInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callbtn:
			if (order != null) {
				ButtonCheckHelper.checkephone((BaseActivity) context,
						order.getOrderId(), order.getDriver().getPhone(), okClickListener);
			}
			break;
		// The intent carries the order and its driver under the keys "order" and "dirver", spelled
		// that way. ButtonCheckHelper is given the intent rather than it being started here.
		case R.id.dirverbtn:
			if (order != null) {
				Intent locationIntent = new Intent(v.getContext(),
						DriverLocationActivity.class);
				locationIntent.putExtra("order", order);
				locationIntent.putExtra("dirver", order.getDriver());
				ButtonCheckHelper.checkeLocation((BaseActivity) context,
						order.getOrderId(), order.getDriver().getPhone(), locationIntent,
						okClickListener);
			}
			break;
		default:
			break;
		}
	}
}
