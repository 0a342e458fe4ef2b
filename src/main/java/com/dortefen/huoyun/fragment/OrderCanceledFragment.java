/*
 * Shows a canceled freight order: its time, vehicle, extra services, remarks, the route from
 * pickup to destinations, an optional cancel hint and the assigned driver's card, plus buttons to
 * complain, call the driver or order again. The order travels in as a Serializable argument from
 * newInstance. initArguments reads it back and binds it into views that initViews must already
 * have looked up. The click handlers read the same orderDetails field. Reordering compares the
 * order's city with the currently chosen city and either reopens the order through
 * OrderDetailsNavigator or asks the user to switch city first.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.CityLocationActivity;
import com.dortefen.huoyun.activity.ComplaintActivity;
import com.dortefen.huoyun.adapter.AddressListAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.OrderDetailsNavigator;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.huoyun.views.XRatingBar;

import java.util.ArrayList;
import java.util.List;

public class OrderCanceledFragment extends BaseFragment {
	private OrderDetailsBean orderDetails;
	private DrawableCenterButton backButton;
	private TextView titleText;
	private TextView rightButton;
	private TextView useTimeText;
	private TextView carTypeText;
	private TextView requestText;
	private TextView remarksText;
	private LinearListView endAddressList;
	private AddressListAdapter adapter;
	private DrawableCenterButton reorderButton;
	private TextView cancelHintText;

	private RelativeLayout driverLayout;
	private ImageView driverPhoto;
	private TextView driverName;
	private XRatingBar driverRating;
	private TextView serviceTimeText;
	private TextView provinceText;
	private TextView plateNumText;
	private Button callButton;
	private LinearLayout driverButtonLayout;

	/**
	 * Stores the order under the key "order", the same key initArguments reads, so the two must
	 * stay in sync.
	 */
	public static OrderCanceledFragment newInstance(OrderDetailsBean order) {
		OrderCanceledFragment fragment = new OrderCanceledFragment();
		Bundle args = new Bundle();
		args.putSerializable("order", order);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_cancled;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the inherited host reference once the fragment is detached, so it no longer points
		// at the former activity.
		host = null;
	}

	@Override
	protected void initViews() {
		backButton = (DrawableCenterButton) rootView
				.findViewById(R.id.left_btn);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setText(getResources().getText(R.string.ordercancel_tile));
		rightButton = (TextView) rootView.findViewById(R.id.right_btn);

		driverLayout = (RelativeLayout) rootView
				.findViewById(R.id.id_driver_layout);
		driverPhoto = (ImageView) rootView.findViewById(R.id.imgphoto);
		driverName = (TextView) rootView.findViewById(R.id.txt_name);
		driverRating = (XRatingBar) rootView.findViewById(R.id.rating_driver);
		serviceTimeText = (TextView) rootView
				.findViewById(R.id.txt_formatedservicetime);
		provinceText = (TextView) rootView.findViewById(R.id.txt_province);
		plateNumText = (TextView) rootView.findViewById(R.id.txt_cpnum);
		callButton = (Button) rootView.findViewById(R.id.callbtn);
		driverButtonLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_detail_dirverbtn);
		// The driver action row is always hidden on this page; only the call button inside the
		// driver card is used.
		driverButtonLayout.setVisibility(View.GONE);

		useTimeText = (TextView) rootView
				.findViewById(R.id.tv_orderinfo_usetime);
		carTypeText = (TextView) rootView.findViewById(R.id.tv_orderinfo_cartype);
		requestText = (TextView) rootView.findViewById(R.id.tv_orderinfo_request);
		remarksText = (TextView) rootView.findViewById(R.id.tv_orderinfo_remarks);

		reorderButton = (DrawableCenterButton) rootView
				.findViewById(R.id.btn_re_order);

		endAddressList = (LinearListView) rootView
				.findViewById(R.id.list_ordercancle_endaddress);
		// The adapter starts empty and is filled later by refreshEndAddressList.
		adapter = new AddressListAdapter(context);
		endAddressList.setAdapter(adapter);

		cancelHintText = (TextView) rootView.findViewById(R.id.tv_cancel_hint);
	}

	@Override
	protected void initArguments() {
		// Without arguments, or without an order in them, nothing is bound and the views keep
		// their layout defaults.
		if (getArguments() != null)
			orderDetails = (OrderDetailsBean) getArguments().getSerializable(
					"order");
		if (orderDetails != null) {
			bindOrderData();
		}

	}

	/**
	 * Writes into the views found in initViews, so it must run after them. Each text field falls
	 * back to "无" when its value is null or empty.
	 */
	private void bindOrderData() {

		useTimeText.setText(TextUtils.isEmpty(orderDetails.getExecuteTime()) ? "无"
				: orderDetails.getExecuteTime());
		requestText.setText(TextUtils.isEmpty(orderDetails.getExtraServe()) ? "无"
				: orderDetails.getExtraServe());
		remarksText.setText(TextUtils.isEmpty(orderDetails.getRemark()) ? "无"
				: orderDetails.getRemark());
		carTypeText.setText(TextUtils.isEmpty(orderDetails.getCarTypeBean()
				.getmCarName()) ? "无" : orderDetails.getCarTypeBean()
				.getmCarName());

		refreshEndAddressList();

		// The reorder row is hidden for rented orders or when getShowReOrder returns 0. Any other
		// value leaves it visible.
		if (orderDetails.isRentedOrder()
				|| orderDetails.getShowReOrder() == 0) {
			rootView.findViewById(R.id.linear_reoder)
					.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(orderDetails.getCancelHint())) {
			cancelHintText.setVisibility(View.VISIBLE);
			cancelHintText.setText(orderDetails.getCancelHint());
		} else
			cancelHintText.setVisibility(View.GONE);

		// The title bar's right button doubles as the complaint entry. Bounds are set by hand
		// because setCompoundDrawables draws nothing for a drawable without bounds.
		if (orderDetails.isComplaintAble()) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.complaint);
			rightButton.setTextColor(getResources().getColor(R.color.c666666));
			Drawable drawable = getActivity().getResources().getDrawable(
					R.drawable.complaint_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rightButton.setCompoundDrawables(drawable, null, null, null);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		// The driver card appears only when a driver with a non-null name exists; otherwise the
		// whole card is hidden.
		if (orderDetails.getDriver() != null
				&& orderDetails.getDriver().getName() != null) {
			// With an empty photo URL the image view keeps its layout image; otherwise bjtx shows
			// while loading and on error.
			if (!TextUtils.isEmpty(orderDetails.getDriver().getPhoto())) {
				GlideImageLoader
						.with(context)
						.load(orderDetails.getDriver().getPhoto())
						.placeholder(R.drawable.bjtx)
						.error(R.drawable.bjtx)
						.into(driverPhoto);
			}
			driverName.setText(orderDetails.getDriver().getName());
			driverRating.setRating(orderDetails.getDriver().getScore());
			serviceTimeText.setText(orderDetails.getDriver()
					.getFormatedServiceTimeInSpan());
			// Appends "人" to the birthplace, so "湖南" is shown as "湖南人".
			provinceText.setText(orderDetails.getDriver().getBirthplace() + "人");
			plateNumText.setText(orderDetails.getDriver().getLpnum());
			updateCallButton(orderDetails.getDriver().getMobile());
		} else {
			driverLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Only an exact empty string hides the button. A null number still shows it, and the click
	 * handler then decides through hasValidDriver whether to call.
	 */
	private void updateCallButton(String phoneNumber) {
		if (!"".equals(phoneNumber)) {
			callButton.setVisibility(View.VISIBLE);
			callButton.setEnabled(true);
		} else {
			callButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the start contact first and the destinations after it, so the list reads as the full
	 * route. If either part is null, the adapter is left as it was rather than cleared.
	 */
	private void refreshEndAddressList() {
		List<AddressBean> addresses = new ArrayList<AddressBean>();
		if (orderDetails.getDestContacts() != null
				&& orderDetails.getStartContact() != null) {
			addresses.add(orderDetails.getStartContact());
			addresses.addAll(orderDetails.getDestContacts());
			adapter.setAddresses(addresses);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Each handler first reports the click to the GrowingIO agent, then does its own
				// work.
				VdsAgent.onClick(this, v);
				((Activity) context).onBackPressed();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				AnalyticsHelper.onEvent(context,
						"UMENG_ORDER_CANCELSTATE_COMPLAIN_CLICK");
				Intent intent = ComplaintActivity.newIntent(context,
						orderDetails.getOrderId());
				startActivity(intent);
			}
		});
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Calls only when a driver passes hasValidDriver. The page label "订单取消页面" tags
				// where the call was made from.
				if (orderDetails != null && orderDetails.getDriver() != null
						&& orderDetails.getDriver().hasValidDriver()) {
					ToastUtils.callDriver(context,
							getString(R.string.tv_driver), "订单取消页面",
							orderDetails.getOrderId(),
							orderDetails.getDriver().getMobile());
				}

			}
		});
		reorderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// For example, car name "小面包车" and city id 1 give "车型:小面包车城市：1".
				String params = "车型:"
						+ orderDetails.getCarNameInString() + "城市："
						+ AppPrefs.getInstance().getCityId();
				AnalyticsHelper.onEventWithParam(context,
						"UMENG_ORDERREPEATORDERCLICK", "订单取消页面",
						params);
				LogReporter.getInstance().log("再次下单");
				// A direct reorder is allowed only when the order's city equals the currently
				// chosen city; any mismatch routes through the switch-city dialog.
				if (CityHelper.CityEquals(orderDetails.getCityBean(),
						CityHelper.newInstance()
								.getChoosedCityBeanNoPeripheralCity())) {
					OrderDetailsNavigator.openOrderDetails(context,
							orderDetails);
				} else {
					showCityChangeDialog();
				}
			}
		});
	}

	private void showCityChangeDialog() {
		// Fills the reorder_txt format with the order's city name. Html.fromHtml lets that
		// resource string carry markup.
		Spanned msg = Html.fromHtml(String.format(
				getString(R.string.reorder_txt), orderDetails.getCityBean()
						.getMCityName()));
		// Only the positive button has a listener; the cancel button passes null and just closes
		// the dialog.
		DialogManager.getInstance().showCommonDialog2(context, "", msg,
				getString(R.string.switch_action),
				new DialogManager.PositiveButtonListener() {

					@Override
					public void onPositiveButtonClicked(String value) {
						jumpToCityLocation();
					}
				}, getString(R.string.cancel), null);
	}

	private void jumpToCityLocation() {
		// Opens the city picker with the argument 3, then slides it in from the bottom while this
		// screen fades out. overridePendingTransition has to follow startActivity to apply to that
		// transition.
		startActivity(CityLocationActivity.createIntent(context, 3));
		((Activity) context).overridePendingTransition(R.anim.slide_in_bottom,
				android.R.anim.fade_out);
	}
}
