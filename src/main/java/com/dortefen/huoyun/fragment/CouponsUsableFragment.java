/*
 * Shows the user's coupons for the fixed state 3 in a sliding expandable list and lets the user
 * redeem a code typed into the edit box. loadCoupons sends uid, mobile and state, and
 * handleResponse either fills the adapter on the main thread or drives the
 * RequestLoadingController's failed and retry views. The bind button sends the code through
 * exchangeCoupon. Its success dialog either opens the main page through the router or puts the new
 * coupon at the top of the list. Expanding or collapsing a row records its position in
 * checkedStates, which is passed to the adapter before each redraw.
 */
package com.dortefen.huoyun.fragment;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CouponStateAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.AutoClearEditView;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.medusa.expandablelistlib.AbstractSlideExpandableListAdapter;
import com.dortefen.medusa.expandablelistlib.SlideExpandableListView;
import com.dortefen.medusa.expandablelistlib.SlideExpandableAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsUsableFragment extends BaseFragment implements
		View.OnClickListener, AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener,
		SlideExpandableListView.PagingableListener {

	private SlideExpandableListView couponList;
	private CouponStateAdapter adapter;
	private AutoClearEditView inviteCodeEdit;
	private Button bindButton;
	private LinearLayout noCouponsLayout;
	private LinearLayout couponsLayout;
	private RequestLoadingController stateView;
	/**
	 * A second slide adapter, built over the same adapter and view ids; it is the only one that
	 * gets this fragment as its expand and collapse listener.
	 */
	private SlideExpandableAdapter slideHelper;
	/**
	 * Holds a flag for each list position, true once the row is expanded and false once it is
	 * collapsed.
	 */
	private SparseBooleanArray checkedStates;
	// 设置传入的状态是哪一个Fragment
	private int state = 3;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_fragment_usable_coupons;
	}

	@Override
	protected void initViews() {

		couponList = (SlideExpandableListView) rootView
				.findViewById(R.id.coupon_list_youhuiquan);
		adapter = new CouponStateAdapter(context);
		couponList.setupSlide(adapter, R.id.btn_notice, R.id.l_couponsnotice);
		couponList.initSlide();
		inviteCodeEdit = (AutoClearEditView) rootView
				.findViewById(R.id.edt_yaoqingma);
		bindButton = (Button) rootView.findViewById(R.id.btn_binding);
		couponsLayout = (LinearLayout) rootView.findViewById(R.id.l_coupons);
		noCouponsLayout = (LinearLayout) rootView
				.findViewById(R.id.nocoupons_layout);
		stateView = new RequestLoadingController(rootView);
		slideHelper = couponList.createSlideAdapter(adapter, R.id.btn_notice,
				R.id.l_couponsnotice);

	}

	@Override
	protected void initArguments() {
		loadCoupons(1, 10);
		// Must exist before any row is expanded, because onItemExpanded and onItemCollapsed write
		// into it without a null check.
		checkedStates = new SparseBooleanArray();
	}

	@Override
	protected void initListeners() {

		// Expand and collapse events reach onItemExpanded and onItemCollapsed through slideHelper,
		// not through couponList.
		slideHelper.setSlideListener(this);
		bindButton.setOnClickListener(this);
		couponList.setPagingableListener(this);
		couponList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						if (view != null) {
							View button = view.findViewById(R.id.btn_notice);
							CouponsBean bean = (CouponsBean) adapter
									.getItem(position);
							// Only coupons whose isYouXiao is true get their notice panel toggled
							// by a row click.
							if (button != null && bean.isYouXiao()) {
								button.performClick();
							}
						}
					}
				});
		stateView.setRetryListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				loadCoupons(1, 10);
			}
		});

	}

	/**
	 * Without a login only a toast is shown and nothing is requested. Page 1 shows the full
	 * loading view, and later pages hide it so the current rows stay visible.
	 */
	private void loadCoupons(int pageNo, int pageSize) {

		if (!UserHelper.newInstance().isLogin()) {
			ToastUtils.showToast("请登录！", 1);
			return;
		} else if (pageNo == 1) {
			stateView.showLoading();
		} else {
			stateView.hideLoading();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserHelper.newInstance().getUid());
		params.put("mobile", UserHelper.newInstance().getMobile());
		params.put("state", String.valueOf(state));

		// The request runs on the IO scheduler and both callbacks run on the main thread; any
		// error ends in the failed view.
		ApiRetrofit.getInstance()
				.create(OrderApi.class)
				.getNewCouponsList(params)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String response) throws Exception {
						CommonBean common = RequestHelper
								.parseResponse(response);
						try {
							handleResponse(common);
						} catch (JSONException e) {
							stateView.showLoadFailed();
							e.printStackTrace();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						stateView.showLoadFailed();
					}
				});
	}

	private void handleResponse(CommonBean common) throws JSONException {
		// A failed view with retry appears only when the list is empty. Otherwise the shown
		// coupons stay and a toast tells a null reply apart from a non-zero code.
		if (common.isNull() || common.getCode() != 0) {
			if (adapter == null || adapter.getCount() <= 0) {
				stateView.showLoadFailed();
			} else {
				stateView.hideLoading();
				if (common.isNull()) {
					ToastUtils.showMessage(getString(R.string.net_work_fail));
				} else {
					ToastUtils
							.showMessage(getString(R.string.requestloading_fail));
				}
			}
		} else {
			stateView.hideLoading();
			// Makes the list container visible before showContent decides between it and the empty
			// layout.
			couponsLayout.setVisibility(View.VISIBLE);
			// The payload is read as a JSON array, and the adapter is cleared first so each reply
			// replaces the shown coupons.
			JSONArray array = (JSONArray) common.getData().nextValue();
			adapter.clearCoupons();
			if (array != null && array.length() > 0) {
				showContent(true);
				ArrayList<CouponsBean> tmpCoupons = new ArrayList<CouponsBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					tmpCoupons.add(new CouponsBean(obj));
				}
				couponList.setData(false, tmpCoupons);
			} else {
				showContent(false);
			}
		}
	}

	private void showContent(Boolean isShow) {
		if (isShow) {
			noCouponsLayout.setVisibility(View.GONE);
			couponsLayout.setVisibility(View.VISIBLE);
		} else {
			noCouponsLayout.setVisibility(View.VISIBLE);
			couponsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the typed code as couponid together with uid and mobile; a loading indicator stays up
	 * until one of the two callbacks dismisses it.
	 */
	private void exchangeCoupon(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserHelper.newInstance().getUid());
		params.put("couponid", code);
		params.put("mobile", UserHelper.newInstance().getMobile());
		ToastUtils.showLoading(context);

		ApiRetrofit.getInstance()
				.create(OrderApi.class)
				.bindCoupon(params)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String response) throws Exception {
						try {
							// Dismissed first, so the indicator also closes when the parsing below
							// throws and the catch shows its toast.
							ToastUtils.dismissLoading();
							CommonBean data = RequestHelper
									.parseResponse(response);
							if (!data.isNull() && data.getCode() == 0) {
								JSONObject object = (JSONObject) data.getData()
										.nextValue();
								final CouponsBean newCoupon = new CouponsBean(
										object);
								String title;
								// Discount coupons are titled with getDiscountString and all
								// others with getAmountString, so each kind of coupon shows its
								// own figure.
								if (newCoupon.isDiscount()) {
									title = "恭喜你获得1张"
											+ newCoupon.getDiscountString()
											+ "折的折扣券!";
								} else {
									title = "恭喜你获得1张"
											+ newCoupon.getAmountString()
											+ "元的代金券!";
								}
								// The dialog body lists the coupon's name and its end time on two
								// lines.
								String content = "类别:" + newCoupon.getName()
										+ "\n" + "有效期至:"
										+ newCoupon.getEndtime();
								DialogManager
										.getInstance()
										.showCommonDialog2(
												context,
												title,
												content,
												getString(R.string.choosecoupons_user_now),
												new DialogManager.PositiveButtonListener() {
													@Override
													public void onPositiveButtonClicked(
															String message) {
														// Choosing to use the coupon now leaves the list
														// unchanged and opens the main page route.
														SYRouter.getInstance()
																.autoLink(
																		context,
																		"/main/mainPage");
													}
												},
												getString(R.string.choosecoupons_unuse_now),
												new DialogManager.NegativeButtonListener() {
													@Override
													public void onNegativeButtonClicked(
															String message) {
														// Choosing to keep it for later inserts the redeemed
														// coupon at position 0, so it shows first without a
														// reload.
														addCoupon(newCoupon);
													}
												});
							} else {
								String msg;
								// A null reply shows the generic network message; otherwise the
								// server's own code message is shown.
								if (data.isNull()) {
									msg = getString(R.string.fial_network);
								} else {
									msg = data.getCodeMsg();
								}
								String title = "优惠券兑换失败>_<";
								// Code 60 gets a different title from other failures, while the
								// message is still the server's.
								if (!data.isNull() && data.getCode() == 60) {
									title = "优惠券稍后发放^_^";
								}
								DialogManager
										.getInstance()
										.showCommonDialog(
												context,
												title,
												msg,
												getString(R.string.choosecoupons_known),
												null);
							}
						} catch (Exception e) {
							// Parse or cast errors on the success path end here with a toast, and
							// no dialog is shown.
							e.printStackTrace();
							ToastUtils.showMessage(getString(R.string.requestloading_fail));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Transport errors also close the loading indicator so it does not stay on
						// screen.
						ToastUtils.dismissLoading();
						ToastUtils.showToastRes(R.string.fial_network);
					}
				});

	}

	/**
	 * The adapter null check only guards the insert; showContent(true) runs in any case, so a page
	 * that showed the empty layout switches to the list.
	 */
	private void addCoupon(CouponsBean bean) {
		if (adapter != null) {
			adapter.addCoupon(bean, 0);
			adapter.notifyDataSetChanged();
		}
		showContent(true);
	}

	@Override
	public void onLoadMore() {
		// Integer division happens before Math.ceil, so 15 shown coupons give 15/10 = 1, which is
		// page 2, and 20 give page 3.
		int pageNo = (int) Math.ceil((adapter == null ? 0 : adapter.getCount()) / 10) + 1;
		loadCoupons(pageNo, 10);
	}

	@Override
	public void appendData(List<? extends Object> result) {
		// Null or empty results are ignored; otherwise the items are added to the adapter's
		// current list and the list is redrawn.
		if (result != null && result.size() > 0) {
			adapter.addCoupons((List<CouponsBean>) result);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.btn_binding:
			String code = inviteCodeEdit.getText().toString();
			// Null or empty input shows a prompt to enter the number and sends no request.
			if (StringUtils.isEmptyOrNull(code)) {
				ToastUtils.showMessage(getString(R.string.choosecoupons_input_num));
				break;
			}
			exchangeCoupon(code);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemExpanded(View view, int position) {
		// The same checkedStates object is passed on every event, so the adapter sees every
		// recorded position, not only this one.
		checkedStates.put(position, true);
		adapter.setSelectedPositions(checkedStates);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemCollapsed(View view, int position) {
		// A collapsed row keeps its entry, set to false, rather than having it removed.
		checkedStates.put(position, false);
		adapter.setSelectedPositions(checkedStates);
		adapter.notifyDataSetChanged();
	}
}
