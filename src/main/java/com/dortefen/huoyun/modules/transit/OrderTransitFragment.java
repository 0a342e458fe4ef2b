/*
 * Runs the in-transit order screen: a map with driver and route markers, a bottom sheet
 * (ScrollLayout) holding a RecyclerView of order cards, a pay card, and a title bar whose text and
 * right button follow the order state. onRestoreState builds the collaborator from the serialized
 * "order" argument, and the contract callbacks then come back into this fragment. The state-entry
 * callbacks (loadOrder, confirmOrder, cancelOrder, payOrder, rateDriver, callDriver, shareOrder)
 * each run clearPendingState first and then redraw the title and info views. setCardData rebuilds
 * the card list and posts updateListHeight, so the sheet's offsets come from the measured cards;
 * getBottomHeight turns that layout into map insets. The map view is forwarded onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy from the matching fragment callbacks.
 */
package com.dortefen.huoyun.modules.transit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.map.listener.CompletionListener;
import com.eldabex.lib.map.listener.ViewportListener;
import com.eldabex.lib.map.SYMapView;
import com.eldabex.lib.map.bean.Insets;
import com.eldabex.lib.map.bean.SYMarkerOptions;
import com.eldabex.lib.map.bean.OverlayConfig;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.listener.DriverCallback;
import com.dortefen.huoyun.listener.PayCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.CancelOrderActivity;
import com.dortefen.huoyun.activity.ComplaintActivity;
import com.dortefen.huoyun.activity.OrderInfoActivity;
import com.dortefen.huoyun.activity.PriceListTableActivity;
import com.dortefen.huoyun.adapter.OrderDetailCardAdapter;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.AddressTimeBean;
import com.dortefen.huoyun.bean.BannerBean;
import com.dortefen.huoyun.bean.BaseEvent;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.bean.OrderDetailCardViewBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.CancelOrderEvent;
import com.dortefen.huoyun.event.OrderRefreshEvent;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.popup.ActionPopupWindow;
import com.dortefen.huoyun.proviews.SharePopupDialog;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.DurationFormat;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.web.WebActivity;
import com.yinglan.scrolllayout.ScrollLayout;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderTransitFragment extends BaseFragment implements View.OnClickListener, CompletionListener,
		DriverCallback, ButtonCheckHelper.OnOkClickListener, TransitContract.TransitPresenter {

	/**
	 * Set by accept2 and again in onRestoreState. Clicks, menu actions, onDestroyView and the map
	 * callbacks call it without a null check, so it must be assigned before any of them run.
	 */
	protected TransitContract.TransitView presenter;
	private TextView titleText;
	private TextView rightButton;

	private OrderDetailCardAdapter cardAdapter;
	private RecyclerView recyclerView;

	/**
	 * A new instance is created on every onAttach.
	 */
	private WhiteBoard eventBus;

	private DrawableCenterButton leftButton;
	private TextView sendHintText;
	/**
	 * Shown in place of the scroll sheet while the order waits for payment. Its visibility also
	 * decides how getBottomHeight measures the bottom edge.
	 */
	private PayCardView payCardView;

	/**
	 * These are text views inside pop-ups attached to map markers. They are kept as fields so
	 * later callbacks (the viewport listeners, sendComment, showToast) can change the text after
	 * the marker has been added.
	 */
	private TextView milesText;
	private TextView timesText;
	private TextView secondMilesText;
	private TextView secondTimesText;
	private TextView waitPopText;
	private TextView driverInfoView;

	private SYMapView mapView;

	/**
	 * Each pop-up view is inflated once, on the first setPlace or searchPlace call, and reused by
	 * every later route search, so the cached text views stay bound to the view on the map.
	 */
	private View movePopView;
	private View secondMovePopView;

	/**
	 * Kept from onCreate because the map view's own onCreate is only called later, in initViews.
	 */
	private Bundle savedState;

	/**
	 * Lets promptProfSkill show its long toast at most once per fragment instance.
	 */
	private Boolean firstShowPromote = true;

	/**
	 * Status-bar height in pixels. onScrollProgressChanged uses it as the top of the band that
	 * decides the sheet background.
	 */
	private int titleBarHeight;

	private ActionPopupWindow popupWindow = null;

	/**
	 * Reused for every refresh: setCardData clears it and refills it in the fixed order driver
	 * card (key 1), banner card (key 2), info card (key 4), then hands it to the adapter.
	 */
	private List<OrderDetailCardViewBean> cardList = new ArrayList<OrderDetailCardViewBean>();

	private RelativeLayout titleBar;

	private ScrollLayout scrollLayout;

	/**
	 * Holds the value from the most recent getBottomHeight call.
	 */
	private int bottomHeight;

	/**
	 * Written by setCardData and read by updateListHeight, which leaves a taller collapsed area
	 * when the banner card is present.
	 */
	private boolean hasBanner = false;

	private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {

		@Override
		public void onScrollFinished(ScrollLayout.Status status) {

		}

		@Override
		public void onChildScroll(int scrollY) {
		}

		// Tints the sheet background once the first card's top edge is on screen and no lower than
		// the status bar plus 98 dp; otherwise it is transparent, including when y is 0 or
		// negative. Example: with a 60 px status bar and density 3 (98 dp = 294 px), y from 1 to
		// 354 gives the gray background.
		@Override
		public void onScrollProgressChanged(float offset) {
			// Any exception here is only printed, so a failure while scrolling (for example
			// resources read while the fragment is not attached) never ends the scroll callback
			// with a crash.
			try {
				View view = recyclerView.getChildAt(0);
				int[] position = new int[2];
				if (view != null) {
					view.getLocationOnScreen(position);
					int x = position[0];
					int y = position[1];
					if (0 < y && y <= titleBarHeight + ToastUtils.dp2px(context, 98.0F)) {
						scrollLayout.setBackgroundColor(getResources().getColor(R.color.cf5f5f5));
					} else {
						scrollLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * The order travels as a Serializable argument under "order". onRestoreState and requestPrice
	 * read that key, and setOrderDetailsBean writes it.
	 */
	public static OrderTransitFragment newInstance(OrderDetailsBean currentOrder) {
		OrderTransitFragment fragment = new OrderTransitFragment();
		Bundle args = new Bundle();
		args.putSerializable("order", currentOrder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_transit;
	}

	/**
	 * Injects the collaborator. onRestoreState assigns a new OrderTransitPresenter to the same
	 * field, so whichever of the two runs last is the one in use.
	 */
	@Override
	public void accept2(TransitContract.TransitView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is stored as context. The later casts to Activity and FragmentActivity
		// depend on this.
		this.context = activity;
		eventBus = new WhiteBoard();
	}

	@Override
	protected void initViews() {
		titleBar = (RelativeLayout) rootView.findViewById(R.id.title);
		titleBarHeight = ToastUtils.getStatusBarHeight(context);
		rightButton = (TextView) rootView.findViewById(R.id.right_btn);
		rightButton.setTextColor(getResources().getColor(R.color.c666666));
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		leftButton = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
		sendHintText = (TextView) rootView.findViewById(R.id.tv_change_send_hint);

		payCardView = (PayCardView) rootView.findViewById(R.id.cardview_pay);
		initPayCardListener();
		scrollLayout = (ScrollLayout) rootView.findViewById(R.id.scroll_down_layout);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
		// The adapter gets the sheet and this fragment as its listener, so card events come back
		// through the listener interfaces this class implements.
		cardAdapter = new OrderDetailCardAdapter(context, scrollLayout);
		cardAdapter.setListener(this);
		recyclerView.setAdapter(cardAdapter);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(mLayoutManager);
		// The sheet starts fully transparent; onScrollProgressChanged later swaps its background
		// colour.
		scrollLayout.getBackground().setAlpha(0);

		mapView = (SYMapView) rootView.findViewById(R.id.webview);
		// Uses the bundle stored in onCreate, which must already be set when this runs.
		mapView.onCreate(savedState);
		// A large provisional maximum. updateListHeight replaces both the minimum and maximum
		// offsets once the cards have been measured.
		scrollLayout.setMaxOffset(2000);
		scrollLayout.setExitOffset(ToastUtils.dp2px(context, 50.0F));
		scrollLayout.setIsSupportExit(false);
		scrollLayout.setAllowHorizontalScroll(false);
		scrollLayout.setOnScrollChangedListener(scrollListener);
		scrollLayout.scrollToClose();
	}

	/**
	 * A pay tap starts driver locating and a price-standard tap stops it. Driver-head events from
	 * the card go to this fragment as its DriverCallback.
	 */
	private void initPayCardListener() {
		payCardView.setPayCardListener(new PayCallback() {
			@Override
			public void onPayClick() {
				presenter.startDriverLocate();
			}

			@Override
			public void onPriceStandardClick() {
				presenter.stopDriverLocate();
			}
		});
		payCardView.setDriverHeadListener(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		savedState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Uses the "order" argument, or a fresh empty OrderDetailsBean when the fragment has no
	 * arguments. If arguments exist but hold no order, null is passed on. The action menu is built
	 * last because its items come from the new collaborator.
	 */
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		OrderDetailsBean detailsBean = null;
		if (getArguments() != null) {
			detailsBean = (OrderDetailsBean) getArguments().getSerializable("order");
		} else {
			detailsBean = new OrderDetailsBean();
		}
		presenter = new OrderTransitPresenter(this, context, detailsBean);
		presenter.showOrderDetails(detailsBean);
		initActionMenu();
	}

	@Override
	protected void initListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * The item list reference is read once here, and every later menu selection uses that same
	 * list.
	 */
	private void initActionMenu() {
		final List<ActionItem> actionItems = presenter.getActionItems();
		popupWindow = new ActionPopupWindow(context, actionItems);
		popupWindow.setOnActionClickListener(new ActionPopupWindow.OnActionClickListener() {
			@Override
			public void onActionSelected(int entry) {
				// A null or empty list turns every selection into a no-op. Otherwise entry is used
				// directly as a list position.
				if (actionItems == null || actionItems.size() == 0) {
					return;
				}
				// Dispatch is on each item's own index value, not on its position. Only index 3
				// closes the popup from here.
				switch (actionItems.get(entry).getIndex()) {
				case 1:
					presenter.hideOrderInfo();
					break;
				case 2:
					presenter.addActionItem(actionItems.get(entry));
					break;
				case 3:
					presenter.showOrderCancelled();
					dismissActionPopup();
					break;
				case 4:
					presenter.showNavigation();
					break;
				case 5:
					presenter.updateLocation();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Shows the action popup under the right title button, shifted 64 dp left and 15 dp up.
	 * Nothing happens until initActionMenu has created the popup.
	 */
	@Override
	public void startPolling() {
		if (popupWindow != null) {
			ActionPopupWindow actionPopupWindow = popupWindow;
			TextView view = rightButton;
			int xOff = -ToastUtils.dp2px(context, 64f);
			int yOff = -ToastUtils.dp2px(context, 15f);
			// A PopupWindow is shown through VdsAgent.showAsDropDown; any other type goes straight
			// to showAsDropDown.
			if (actionPopupWindow instanceof PopupWindow) {
				VdsAgent.showAsDropDown((PopupWindow) actionPopupWindow, view, xOff, yOff);
			} else {
				actionPopupWindow.showAsDropDown(view, xOff, yOff);
			}
		}
	}

	/**
	 * Does nothing if the popup was never created or is already hidden.
	 */
	public void dismissActionPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void showTip(String tip) {
		// Null or empty tips are dropped, so no blank toast appears.
		if (!TextUtils.isEmpty(tip)) {
			showTipMessage(tip);
		}
	}

	private void showTipMessage(String tip) {
		ToastUtils.showToast(tip);
	}

	@Override
	public void requestPrice(String orderId) {
		OrderDetailsBean order = (OrderDetailsBean) getArguments().getSerializable("order");
		// The price list opens only when the requested id matches the id of the order in the
		// arguments; any other id does nothing. TextUtils.equals treats two nulls as equal.
		if (order != null && TextUtils.equals(orderId, order.getOrderId())) {
			startActivity(new Intent(context, PriceListTableActivity.class).putExtra("orderbeans", order));
		}
	}

	@Override
	public void checkCoupon(String orderId) {
		startActivity(ComplaintActivity.newIntent(context, orderId));
	}

	@Override
	public void refreshOrder(OrderDetailsBean currentOrder) {
		setCardData(currentOrder);
	}

	/**
	 * A null order leaves the current cards untouched. A driver card (key 1) is added for an
	 * init-state order even without a driver, and in any other state only when a driver exists.
	 */
	public void setCardData(OrderDetailsBean currentOrder) {
		if (currentOrder != null) {
			cardList.clear();
			if (currentOrder.getOrderState() == OrderEnum.ORDER_STATUS_INIT.getValue()) {
				OrderDetailCardViewBean driverCard = new OrderDetailCardViewBean();
				driverCard.setKey(1);
				cardList.add(driverCard);
			} else if (currentOrder.getDriver() != null) {
				OrderDetailCardViewBean driverCard = new OrderDetailCardViewBean();
				driverCard.setCardViewBean(currentOrder.getDriver());
				driverCard.setKey(1);
				cardList.add(driverCard);
			}
			// The banner card is added only when the image URL is non-empty. hasBanner records the
			// outcome for updateListHeight.
			if (currentOrder.getBanner() != null && !TextUtils.isEmpty(currentOrder.getBanner().getImgUrl())) {
				OrderDetailCardViewBean bannerCard = new OrderDetailCardViewBean();
				bannerCard.setCardViewBean(currentOrder.getBanner());
				bannerCard.setKey(2);
				cardList.add(bannerCard);
				hasBanner = true;
			} else {
				hasBanner = false;
			}
			// An info card (key 4) is created when a price bean exists. If the condition below
			// holds, it is replaced by one that carries the time and address rows.
			OrderDetailCardViewBean infoCard = null;
			if (currentOrder.getPriceBean() != null) {
				infoCard = new OrderDetailCardViewBean();
				infoCard.setKey(4);
			}
			// The time and address rows are skipped only for an ended order that still waits for
			// receipt or payback; every other order gets them.
			if (currentOrder.getOrderState() != OrderEnum.ORDER_STATUS_END.getValue()
					|| !currentOrder.isWaitHuidanOrHuikuan()) {
				List<AddressTimeBean> timeList = new ArrayList<AddressTimeBean>();
				infoCard = new OrderDetailCardViewBean();
				infoCard.setKey(4);
				// The use-time row comes first and is added only when an execute time is present.
				if (currentOrder.getExecuteTime() != null) {
					AddressTimeBean timeBean = new AddressTimeBean();
					timeBean.setKey("用车时间");
					timeBean.setValue(currentOrder.getExecuteTime());
					timeList.add(timeBean);
				}
				List<AddressBean> addressList = currentOrder.getAddressList();
				if (addressList != null && addressList.size() > 0) {
					// Rows are labelled by position: index 0 gets the origin label, the last index
					// the destination label, and middle stops a waypoint label numbered by index.
					// Example: three addresses give origin, waypoint 1, destination. A single
					// address is labelled only as origin, because i == 0 is tested first.
					for (int i = 0; i < addressList.size(); i++) {
						AddressBean addressBean = addressList.get(i);
						AddressTimeBean addressTimeBean = new AddressTimeBean();
						if (i == 0) {
							addressTimeBean.setKey("始  发  地");
							addressTimeBean.setValue(addressBean.getAddressName());
						} else if (i == addressList.size() - 1) {
							addressTimeBean.setKey("目  的  地");
							addressTimeBean.setValue(addressBean.getAddressName());
						} else {
							addressTimeBean.setKey("途径地  " + i);
							addressTimeBean.setValue(addressBean.getAddressName());
						}
						timeList.add(addressTimeBean);
					}
				}
				infoCard.setCardViewBean(timeList);
				infoCard.setKey(4);
			}
			if (infoCard != null) {
				cardList.add(infoCard);
			}
			cardAdapter.setData(cardList, currentOrder);
			cardAdapter.notifyDataSetChanged();
			// measure the list once the new items are laid out, if the page is still attached
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						updateListHeight();
					}
				}
			});
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		// VdsAgent.onClick is called first, for every click, before the id is checked.
		VdsAgent.onClick(this, view);
		// The right title button calls showPaySuccess and the left one triggers the host
		// activity's back handling. btn_pay stops driver locating and txtPriceStandard starts it.
		switch (view.getId()) {
		case R.id.right_btn:
			presenter.showPaySuccess();
			break;
		case R.id.left_btn:
			((Activity) context).onBackPressed();
			break;
		case R.id.btn_pay:
			presenter.stopDriverLocate();
			break;
		case R.id.txtPriceStandard:
			presenter.startDriverLocate();
			break;
		default:
			break;
		}
	}

	private void updateTopCard(OrderDetailsBean currentOrder) {
	}

	/**
	 * Order-sending state. The hint line comes first, then the cancel label and sending title.
	 * bindInfoView then hands the right button to setInfoView, so setInfoView acts on the button
	 * last.
	 */
	@Override
	public void loadOrder(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showChangeMsg(currentOrder);
		showOrderSending(currentOrder);
	}

	private void showOrderSending(OrderDetailsBean currentOrder) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.cancle_btnok));
		titleText.setText(getString(R.string.tv_ordersending));
		bindInfoView(currentOrder);
	}

	/**
	 * A non-empty big-car warning takes precedence over the change-order confirm message. When
	 * both are empty the hint line is hidden.
	 */
	private void showChangeMsg(OrderDetailsBean currentOrder) {
		updateTopCard(currentOrder);
		String hintMsg = currentOrder.getChangeOrderConfirmMsg();
		if (!TextUtils.isEmpty(currentOrder.getBigCarOrderWarning())) {
			hintMsg = currentOrder.getBigCarOrderWarning();
		}
		if (!TextUtils.isEmpty(hintMsg)) {
			sendHintText.setText(hintMsg);
			sendHintText.setVisibility(View.VISIBLE);
		} else {
			sendHintText.setVisibility(View.GONE);
		}
	}

	/**
	 * While the order waits for payment, the pay card replaces the scroll sheet; otherwise
	 * detachView brings the sheet back. Because getBottomHeight checks the pay card's visibility,
	 * this choice also changes later map insets.
	 */
	private void showPayState(OrderDetailsBean currentOrder) {
		if (currentOrder.isWaitPaid()) {
			payCardView.setVisibility(View.VISIBLE);
			payCardView.bindOrder(currentOrder);
			scrollLayout.setVisibility(View.GONE);
		} else {
			detachView();
		}
	}

	@Override
	public void detachView() {
		payCardView.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.VISIBLE);
	}

	private void showDriver(DriverBean driverBean) {
	}

	/**
	 * Calls hideWaitingView and then showEvaluate at the start of each state-entry callback, so
	 * views from the previous state are reset before the new ones are drawn.
	 */
	private void clearPendingState() {
		presenter.hideWaitingView();
		presenter.showEvaluate();
	}

	/**
	 * Driver-accepted state. Title and info view come first, then the one-time skill toast, then
	 * the hint line.
	 */
	@Override
	public void confirmOrder(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showReceivedStatus(currentOrder);
		promptProfSkill(currentOrder);
		showChangeMsg(currentOrder);
	}

	private void showReceivedStatus(OrderDetailsBean currentOrder) {
		bindInfoView(currentOrder);
		titleText.setText(getString(R.string.tv_driver_getorder));
	}

	private void bindInfoView(OrderDetailsBean currentOrder) {
		updateTopCard(currentOrder);
		presenter.setInfoView(rightButton);
	}

	/**
	 * Shows the skill-promotion text as a long toast only the first time a non-empty text arrives.
	 * Once firstShowPromote is false, later calls show nothing.
	 */
	private void promptProfSkill(OrderDetailsBean currentOrder) {
		String goodSkillRemark = currentOrder.getProfskillpromote();
		if (firstShowPromote && !goodSkillRemark.isEmpty()) {
			firstShowPromote = false;
			ToastUtils.showToast(goodSkillRemark, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Runs the same steps as confirmOrder, in the same order.
	 */
	@Override
	public void cancelOrder(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showReceivedStatus(currentOrder);
		promptProfSkill(currentOrder);
		showChangeMsg(currentOrder);
	}

	/**
	 * Driver-at-place state. The pay card or sheet is chosen first, then the title and info view,
	 * and after that the collaborator shows the call-driver and route-line views.
	 */
	@Override
	public void payOrder(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showPayState(currentOrder);
		showOrderAtPlace(currentOrder);
		presenter.showCallDriver();
		presenter.showRouteLine();
	}

	private void showOrderAtPlace(OrderDetailsBean currentOrder) {
		rightButton.setVisibility(View.VISIBLE);
		bindInfoView(currentOrder);
		titleText.setText(getString(R.string.order_driver_jiuwei));
	}

	/**
	 * Transporting state. The title and info view are set first, then the same pay-card or sheet
	 * choice as payOrder.
	 */
	@Override
	public void rateDriver(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showTransportingStatus(currentOrder);
		showPayState(currentOrder);
	}

	private void showTransportingStatus(OrderDetailsBean currentOrder) {
		titleText.setText(getString(R.string.tv_transporting));
		bindInfoView(currentOrder);
	}

	/**
	 * Arrived-at-destination state. Only the title and info view change.
	 */
	@Override
	public void callDriver(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showArriveTermination(currentOrder);
	}

	public void showArriveTermination(OrderDetailsBean currentOrder) {
		titleText.setText(getString(R.string.tv_arrive_at_termination));
		bindInfoView(currentOrder);
	}

	/**
	 * Waiting-for-receipt or payback state. The title is chosen by isWaitHuidan, then
	 * showEmptyPanel runs.
	 */
	@Override
	public void shareOrder(OrderDetailsBean currentOrder) {
		clearPendingState();
		updateTopCard(currentOrder);
		showDriver(currentOrder.getDriver());
		showWaitHuidan(currentOrder);
		presenter.showEmptyPanel();
	}

	private void showWaitHuidan(OrderDetailsBean currentOrder) {
		bindInfoView(currentOrder);
		if (currentOrder.isWaitHuidan()) {
			titleText.setText(getString(R.string.str_daihuidan));
		} else {
			titleText.setText(getString(R.string.str_daihuikuan));
		}
	}

	/**
	 * Redraws nothing itself. It posts an OrderRefreshEvent with the order id so the event's
	 * subscribers reload the order.
	 */
	@Override
	public void reorder(OrderDetailsBean currentOrder) {
		updateTopCard(currentOrder);
		EventBusHelper.post2(new OrderRefreshEvent(currentOrder.getOrderId()));
	}

	@Override
	public void contactDriver(OrderDetailsBean currentOrder) {
		updateTopCard(currentOrder);
		// Logs the map-info click with the order id, state and extra state before opening
		// OrderInfoActivity.
		LogReporter.getInstance().logOrderProcess("click_orde_info_map", currentOrder.getOrderId(),
				currentOrder.getOrderState(), -1, currentOrder.getExtraState());
		startActivity(OrderInfoActivity.createIntentByDetails(context, currentOrder));
	}

	@Override
	public void reportState(OrderDetailsBean currentOrder, String message) {
		updateTopCard(currentOrder);
		// A null intent opens no cancel page; the order is refreshed through the event bus
		// instead.
		Intent intent = CancelOrderActivity.newIntent(context, currentOrder.getOrderId(), 1, message);
		if (intent != null) {
			// Started by the activity so OrderDetailActivity.onActivityResult sees request 0.
			getActivity().startActivityForResult(intent, 0);
		} else {
			EventBusHelper.post2(new OrderRefreshEvent(currentOrder.getOrderId()));
		}
	}

	@Override
	public void showMessage(String message) {
		startActivity(WebActivity.createIntent(context, message));
	}

	/**
	 * Shows the share dialog on the host activity's fragment manager, so context must be a
	 * FragmentActivity.
	 */
	@Override
	public void queryOrder(String orderId) {
		SharePopupDialog pop = SharePopupDialog.newInstance(orderId);
		pop.show(((FragmentActivity) context).getSupportFragmentManager(), "OrderTransitFragment");
	}

	public void setRightButtonVisible(boolean visible) {
		this.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * setCompoundDrawables draws only drawables whose bounds are already set, so callers must set
	 * bounds first.
	 */
	public void setRightButtonDrawables(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end,
			@Nullable Drawable bottom) {
		this.rightButton.setCompoundDrawables(start, top, end, bottom);
	}

	public void setRightButtonText(String msg) {
		this.rightButton.setText(msg);
	}

	/**
	 * When a collaborator exists, showCancelDialog is called on it before the base detach.
	 */
	@Override
	public void onDetach() {
		if (presenter != null) {
			presenter.showCancelDialog();
		}
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters this fragment from the CountDownHelper singleton before calling
		// showEvaluate.
		CountDownHelper.getInstance().unregister(this);
		presenter.showEvaluate();
	}

	@Override
	public void requestPay() {
		presenter.showRefresh();
	}

	@Override
	public void checkPhone(String moduleTag, String phone) {
		// ButtonCheckHelper reports back through OnOkClick on this fragment, which posts a refresh
		// for a non-empty order id.
		ButtonCheckHelper.checkephone((Activity) context, moduleTag, phone, this);
	}

	/**
	 * A null banner is ignored. For any other banner, two analytics calls run first. Then one
	 * navigation path is taken, in this priority: login, app-scheme route, fixed page, web page.
	 * If none applies, nothing opens.
	 */
	@Override
	public void onBannerClick(BannerBean bannerBean) {
		if (bannerBean == null) {
			return;
		}
		String label = "活动:" + bannerBean.getAdTitle() + "城市：" + AppPrefs.getInstance().getCityId();
		AnalyticsHelper.onEventWithParam(context, "UMENG_ORDERDETAILADVCLICK", "点击运营位", label);

		AnalyticsHelper.sendActivityMobile(context, bannerBean.getActiveID(),
				UserHelper.newInstance().getMobile());

		// Either needLogin on the navigate type or the banner's own checkLogin sends a logged-out
		// user to the login page first.
		if ((bannerBean.getNavigateType().needLogin || bannerBean.checkLogin())
				&& !UserHelper.newInstance().isLogin()) {
			SYRouter.getInstance().autoLink(getActivity(), "/login/loginPage");
		} else if (bannerBean.getUrlJump().startsWith("eldabex://")) {
			SYRouter.getInstance().autoLink(context, bannerBean.getUrlJump());
		} else if (bannerBean.getNavigateType() != NavigateEnum.DEFAULT) {
			Intent intent = new Intent();
			// Opens the activity named by the enum's pageName, inside this app's package.
			intent.setClassName(context, bannerBean.getNavigateType().pageName);
			startActivity(intent);
		} else if (!TextUtils.isEmpty(bannerBean.getImgUrl()) && !TextUtils.isEmpty(bannerBean.getAdContentUrl())) {
			// The web page receives a WebBundleBean under "webkey" and the active id under
			// "activeID".
			Bundle mBundle = new Bundle();
			WebBundleBean mBundleBean = new WebBundleBean(bannerBean.getAdTitle(), bannerBean.getAdContentUrl());
			mBundle.putSerializable("webkey", mBundleBean);
			mBundle.putString("activeID", bannerBean.getActiveID());
			Intent intent = new Intent(context, com.dortefen.huoyun.activity.WebActivity.class);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	@Override
	public void onContactDriver(String number, String type) {
		// Passes the driver number and type straight to showDialog.
		presenter.showDialog(number, type);
	}

	@Override
	public void OnOkClick(String orderId) {
		if (!TextUtils.isEmpty(orderId)) {
			EventBusHelper.post2(new OrderRefreshEvent(orderId));
		}
	}

	@Override
	protected boolean needsEventBus() {
		return true;
	}

	/**
	 * Only CancelOrderEvent is handled. Codes 0 and 1 each log a WAIT or OK cancel event tagged by
	 * the accepted or in-position page; other states log nothing. Only code 1 calls hidePayPanel,
	 * and it does so for every order state.
	 */
	@Override
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof CancelOrderEvent) {
			CancelOrderEvent cancelOrderEvent = (CancelOrderEvent) event;
			final int code = cancelOrderEvent.getCode();
			final int currentOrderState = cancelOrderEvent.getOrderState();
			switch (code) {
			case 0:
				if (currentOrderState == OrderEnum.ORDER_STATUS_YJD.getValue()) {
					AnalyticsHelper.onEventWithParam(context, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "已接单详情页面");
				} else if (currentOrderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
					AnalyticsHelper.onEventWithParam(context, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "已就位详情页面");
				}
				break;
			case 1:
				if (currentOrderState == OrderEnum.ORDER_STATUS_YJD.getValue()) {
					AnalyticsHelper.onEventWithParam(context, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "已接单详情页面");
				} else if (currentOrderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
					AnalyticsHelper.onEventWithParam(context, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "已就位详情页面");
				}
				presenter.hidePayPanel();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Parses yyyy-MM-dd HH:mm in the default locale; an unparsable string falls back to the
	 * current time. The current calendar day gets a today prefix with HH:mm, the next day a
	 * tomorrow prefix, and any other day the month-day form. Example: a time three days ahead
	 * gives the month-day form.
	 */
	private CharSequence formatTime(String time) {
		Date date;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			date = format.parse(time);
		} catch (ParseException e) {
			date = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Calendar currentCalendar = Calendar.getInstance();

		Calendar tomorrowCalendar = Calendar.getInstance();
		// Adding one DATE rolls over month and year ends, so on the last day of a year the year
		// check below still matches the next day.
		tomorrowCalendar.add(Calendar.DATE, 1);

		DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
				&& calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
			return "今天 " + timeFormat.format(date);
		} else if (calendar.get(Calendar.YEAR) == tomorrowCalendar.get(Calendar.YEAR)
				// 判断是不是明天这一天
				&& calendar.get(Calendar.DAY_OF_YEAR) == tomorrowCalendar.get(Calendar.DAY_OF_YEAR)) {
			return "明天 " + timeFormat.format(date);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
			String comment = format.format(date);
			return comment;
		}
	}

	/**
	 * moveCallback is created once in setPlace and reused by later calls. secondMoveCallback is
	 * rebuilt on each searchPlace call because it captures that call's department.
	 */
	private ViewportListener moveCallback;
	private ViewportListener secondMoveCallback;

	/**
	 * Works only from children that are already laid out, which is why setCardData posts this
	 * call. The total is the child heights plus 6 dp per gap plus 9 dp, and minOffset is the space
	 * left over, floored at 0. Example: a 1800 px sheet with children 300, 400 and 500 at density
	 * 3 gives 1200+36+27=1263, so minOffset is 537.
	 */
	public void updateListHeight() {
		int count = recyclerView.getChildCount();

		if (count > 0) {
			int scrollViewHeight = scrollLayout.getHeight();
			int firstItemHeight = recyclerView.getChildAt(0).getHeight();
			int childrenItemHeight = 0;

			for (int i = 0; i < count; i++) {
				childrenItemHeight += recyclerView.getChildAt(i).getHeight();
			}

			int allItemHeight = childrenItemHeight + (count - 1) * ToastUtils.dp2px(context, 6.0F)
					+ ToastUtils.dp2px(context, 9.0F);

			int minOffset = scrollViewHeight - allItemHeight > 0 ? scrollViewHeight - allItemHeight : 0;
			scrollLayout.setMinOffset(minOffset);

			// The collapsed sheet shows the first card plus 42 dp with a banner, or plus 20 dp
			// without. scrollToClose then moves the sheet to its closed position under the new
			// offsets.
			if (hasBanner) {
				scrollLayout.setMaxOffset(firstItemHeight + ToastUtils.dp2px(context, 42.0F));
			} else {
				scrollLayout.setMaxOffset(firstItemHeight + ToastUtils.dp2px(context, 20.0F));
			}
			scrollLayout.scrollToClose();
		}
	}

	@Override
	public void onComplete() {
		presenter.showWaitingView();
	}

	/**
	 * With the pay card visible, the value is the card's top on screen. Otherwise it is the screen
	 * height minus the absolute scroll Y of the sheet. Example: screen 2000 px and scrollY -600
	 * give 1400.
	 */
	public int getBottomHeight() {
		if (payCardView.getVisibility() == View.VISIBLE) {
			int[] location = ToastUtils.getLocationOnScreen(payCardView);
			bottomHeight = location[1];
		} else {
			int y = Math.abs(scrollLayout.getScrollY());
			bottomHeight = ToastUtils.getScreenHeight((Activity) context) - y;
		}
		return bottomHeight;
	}

	@Override
	public void addMarker(SYMapLatLng endPoint, String time, boolean autoLocation) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		TextView driverInfoTv = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);

		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(endPoint.getLat()).setLongitude(endPoint.getLng()).setColor(R.drawable.startaddresslocal);
		driverInfoTv.setText(new SpanTextBuilder("预约时间为").appendSpan(formatTime(time), new ForegroundColorSpan(0xffe6454a)));
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	/**
	 * Adds a start-address marker without an info window.
	 */
	@Override
	public void locateTo(SYMapLatLng location, boolean animate) {
		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.startaddresslocal);
		mapView.addMarker(driverMarker, false);
	}

	/**
	 * Keeps the pop-up text view in driverInfoView so showToast can change it later. The insets
	 * are 100 px on three sides and bottomHeight minus 200 at the bottom; for example, 1400 gives
	 * 1200.
	 */
	@Override
	public void moveTo(SYMapLatLng location, boolean animate) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		driverInfoView = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);

		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.driver_car);
		int bottomHeight = getBottomHeight();
		driverMarker.setInsets(new Insets(100, 100, 100, bottomHeight - 200));
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	@Override
	public void moveMarker(SYMapLatLng location, long duration, boolean animate) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		TextView driverInfoTv = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);
		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.driver_car);
		// The string resource is formatted with the long duration in the default locale, so its
		// placeholder must accept a long.
		String format = getString(R.string.tv_getting_startplace_now);
		driverInfoTv.setText(String.format(Locale.getDefault(), format, duration));
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	/**
	 * Colours the start as the driver car and the end as the start address, sets the route insets,
	 * attaches the reused pop-up and starts a drive-route search. moveCallback then fills the
	 * pop-up and forwards the values to showMarkerTip.
	 */
	@Override
	public void setPlace(OverlayConfig config, boolean autoLocation) {
		if (config == null) {
			return;
		}

		config.getStart().setColor(R.drawable.driver_car);
		config.getEnd().setColor(R.drawable.startaddresslocal);
		config.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.driver_car));
		config.setColor(16);

		// 50 dp rounded to pixels; at density 3, 150.5 truncates to 150 px.
		int padding = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);

		int bottomHeight = getBottomHeight();
		// A bottom height of 0 becomes twice the padding; otherwise the padding is added. Example:
		// padding 150 with bottom 1400 gives 1550, and bottom 0 gives 300.
		if (bottomHeight == 0) {
			bottomHeight = padding * 2;
		} else {
			bottomHeight += padding;
		}
		// The top inset clears the title bar plus the padding.
		int topHeight = titleBar.getHeight() + padding;

		Insets insets = new Insets(padding, topHeight, padding, bottomHeight);
		config.setInsets(insets);
		if (movePopView == null) {
			movePopView = LayoutInflater.from(context).inflate(R.layout.layout_movepop, null);
			milesText = (TextView) movePopView.findViewById(R.id.tv_miles);
			timesText = (TextView) movePopView.findViewById(R.id.tv_times);
		}
		config.setView(movePopView);

		Application application = (Application) context.getApplicationContext();
		if (moveCallback == null) {
			moveCallback = new ViewportListener() {

				@Override
				public void onZoomChanged(int zoomLevel) {
				}

				@Override
				public void onCenterChanged(float distance, float duration) {
					// The distance is divided by 1000, and anything below 0.1 is raised to 0.1 so
					// the text never reads 0.0. Example: 40 gives 0.04 and is shown as 0.1; 12345
					// gives "12.3".
					float miles = distance / 1000;
					DecimalFormat df = new DecimalFormat("0.0");
					if (miles < 0.1f) {
						miles = 0.1f;
					}
					// The duration is cast to long, which drops any fraction, before
					// DurationFormat formats it.
					String times = DurationFormat.formatDuration((long) duration);
					if (milesText != null) {
						milesText.setText(Html.fromHtml(getString(R.string.order_driver_move_miles_start,
								df.format(miles))));
					}
					if (timesText != null) {
						timesText.setText(Html.fromHtml(getString(R.string.order_driver_move_times, times)));
					}

					presenter.showMarkerTip(miles, times);
				}
			};
		}

		mapView.searchDriveRoute(application, config, false, this, moveCallback);
	}

	/**
	 * Same start marker and booking-time pop-up as addMarker, but the text view is kept in
	 * waitPopText so sendComment can replace the text.
	 */
	@Override
	public void drawRoute(SYMapLatLng location, int department, String time, boolean animate) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		waitPopText = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);
		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.startaddresslocal);
		SpanTextBuilder builder = new SpanTextBuilder("预约时间为").appendSpan(formatTime(time),
				new ForegroundColorSpan(0xffe6454a));
		waitPopText.setText(builder);
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	@Override
	public void sendComment(String comment, String time) {
		// Does nothing until drawRoute has run, or when comment is empty. Otherwise it shows
		// comment followed by the time coloured 0xffe6454a.
		if (waitPopText == null || TextUtils.isEmpty(comment)) {
			return;
		}
		SpanTextBuilder builder = new SpanTextBuilder(comment).appendSpan(time, new ForegroundColorSpan(0xffe6454a));
		waitPopText.setText(builder);
	}

	/**
	 * Before a collaborator exists, the order is stored in the arguments, where onRestoreState
	 * later picks it up. Once one exists, the order is shown and its state initialised right away.
	 */
	public void setOrderDetailsBean(OrderDetailsBean currentOrder) {
		if (presenter == null) {
			Log.e("=======", "========mPresenter == null");
			getArguments().putSerializable("order", currentOrder);
		} else {
			presenter.showOrderDetails(currentOrder);
			presenter.initOrderState();
			Log.e("=======", "========setOrderDetailsBean == setOrderBean");
		}
	}

	@Override
	public void stopPolling() {
		// Removes everything from the map, if the map view exists.
		if (mapView != null) {
			mapView.clear();
		}
	}

	/**
	 * Uses the same inset calculation as setPlace, but sets different start, end and waypoint
	 * icons and its own pop-up. Unlike setPlace's listener, this one does not call showMarkerTip.
	 */
	@Override
	public void searchPlace(OverlayConfig config, final int department, boolean autoLocation) {
		if (config == null) {
			return;
		}
		config.getStart().setColor(R.drawable.startaddresslocal);
		config.getEnd().setColor(R.drawable.icon_end);
		config.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.driver_car));
		config.setColor(16);

		// Each intermediate marker from getItems gets the passed-waypoint icon; a null or empty
		// list is skipped.
		List<SYMarkerOptions> extracted = config.getItems();
		if (extracted != null && extracted.size() > 0) {
			for (SYMarkerOptions markerOptions2 : extracted) {
				markerOptions2.setColor(R.drawable.passed);
			}
		}

		int padding = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);

		int bottomHeight = getBottomHeight();
		if (bottomHeight == 0) {
			bottomHeight = padding * 2;
		} else {
			bottomHeight += padding;
		}
		int topHeight = titleBar.getHeight() + padding;

		Insets insets = new Insets(padding, topHeight, padding, bottomHeight);
		config.setInsets(insets);
		config.setWidth(Color.parseColor("#23DD82"));
		config.setHeight(Color.parseColor("#23DD82"));
		if (secondMovePopView == null) {
			secondMovePopView = LayoutInflater.from(context).inflate(R.layout.layout_movepop, null);
			secondMilesText = (TextView) secondMovePopView.findViewById(R.id.tv_miles);
			secondTimesText = (TextView) secondMovePopView.findViewById(R.id.tv_times);
		}
		config.setView(secondMovePopView);

		Application application = (Application) context.getApplicationContext();
		secondMoveCallback = new ViewportListener() {

			@Override
			public void onZoomChanged(int zoomLevel) {
			}

			@Override
			public void onCenterChanged(float distance, float duration) {
				float miles = distance / 1000;
				DecimalFormat df = new DecimalFormat("0.0");
				if (miles < 0.1f) {
					miles = 0.1f;
				}
				String times = DurationFormat.formatDuration((long) duration);
				if (secondMilesText != null) {
					// A department of -1 selects the plain miles string; any other value is passed
					// into the part string together with the miles.
					if (department == -1) {
						secondMilesText.setText(Html
								.fromHtml(getString(R.string.order_driver_move_miles, df.format(miles))));
					} else {
						secondMilesText.setText(Html.fromHtml(getString(R.string.order_driver_move_miles_part,
								department, df.format(miles))));
					}
				}
				if (secondTimesText != null) {
					secondTimesText.setText(Html.fromHtml(getString(R.string.order_driver_move_times, times)));
				}
			}
		};
		mapView.searchDriveRoute(application, config, false, this, secondMoveCallback);
	}

	/**
	 * When autoLocate is true, the title and pop-up show the receipt text. Otherwise they show the
	 * payback text with expectPrice coloured, followed by the currency unit; isExpectBack picks a
	 * one-line or two-line prefix.
	 */
	@Override
	public void animateCamera(SYMapLatLng location, boolean autoLocate, boolean isExpectBack, long expectPrice, boolean waitConfirm) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		TextView driverInfoTv = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);

		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.driver_car);

		if (autoLocate) {
			titleText.setText(getString(R.string.str_daihuidan));
			driverInfoTv.setText("等待回单");
		} else {
			titleText.setText(getString(R.string.str_daihuikuan));
			String str = isExpectBack ? "等待回款" : "等待回单\n等待回款";
			SpanTextBuilder builder = new SpanTextBuilder(str).appendSpan(String.valueOf(expectPrice),
					new ForegroundColorSpan(0xffe6454a)).append("元");
			driverInfoTv.setText(builder);
		}
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	/**
	 * Driver-car marker with the arrived pop-up text.
	 */
	@Override
	public void zoomTo(SYMapLatLng location, boolean animate) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		TextView driverInfoTv = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);

		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.driver_car);
		driverInfoTv.setText(getString(R.string.order_arrived_pop_text));
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	/**
	 * Same insets as moveTo, with the waiting-for-payment pop-up text.
	 */
	@Override
	public void panTo(SYMapLatLng location, boolean animate) {
		View driverMarkerView = LayoutInflater.from(context).inflate(R.layout.layout_driverpop, null);
		TextView driverInfoTv = (TextView) driverMarkerView.findViewById(R.id.txt_drivinginfo);
		SYMarkerOptions driverMarker = new SYMarkerOptions();
		driverMarker.setLatitude(location.getLat()).setLongitude(location.getLng()).setColor(R.drawable.driver_car);
		int bottomHeight = getBottomHeight();
		driverMarker.setInsets(new Insets(100, 100, 100, bottomHeight - 200));
		driverInfoTv.setText(getString(R.string.order_wait_pay_pop_text));
		mapView.addMarkerWithInfoWindow(driverMarker, driverMarkerView, this, false);
	}

	@Override
	public void showToast(CharSequence comment) {
		// Writes into the pop-up created by the most recent moveTo. Empty text, or no moveTo yet,
		// leaves it unchanged.
		if (driverInfoView == null || TextUtils.isEmpty(comment)) {
			return;
		}
		driverInfoView.setText(comment);

	}
}
