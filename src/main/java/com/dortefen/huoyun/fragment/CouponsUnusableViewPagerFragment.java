/*
 * Loads the coupons for the state passed to newInstance and shows them in a sliding expandable
 * list, switching between a list layout and an empty layout. newInstance stores the state in the
 * arguments, and onCreate reads it back. loadCoupons sends the state with the logged-in user's uid
 * and mobile, and handleResponse turns the reply into CouponsBean items on the main thread. Load
 * failures go to the RequestLoadingController, whose retry reloads the first page. The list's
 * paging callbacks, onLoadMore and appendData, lead back into loadCoupons and the adapter.
 */
package com.dortefen.huoyun.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CouponStateAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.medusa.expandablelistlib.SlideExpandableListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsUnusableViewPagerFragment extends BaseFragment implements
		SlideExpandableListView.PagingableListener {

	private SlideExpandableListView couponList;
	private CouponStateAdapter adapter;
	private RequestLoadingController stateView;

	/**
	 * Bundle key under which newInstance stores the coupon state and onCreate reads it back.
	 */
	private static final String KEY_STATE = "STATE";
	// 设置传入的状态是哪一个Fragment
	private int state;
	private LinearLayout noCouponsLayout;
	private LinearLayout couponsLayout;

	/**
	 * Keeping the state in the arguments rather than only in a field lets onCreate read it again
	 * whenever the system recreates the fragment.
	 */
	public static CouponsUnusableViewPagerFragment newInstance(int state) {

		Bundle args = new Bundle();
		args.putInt(KEY_STATE, state);
		CouponsUnusableViewPagerFragment fragment = new CouponsUnusableViewPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Bundle.getInt yields 0 when the key is absent, so a fragment built without newInstance
		// requests state 0.
		state = args.getInt(KEY_STATE);
	}

	@Override
	protected void initViews() {
		couponList = (SlideExpandableListView) rootView
				.findViewById(R.id.coupon_list_youhuiquan);
		adapter = new CouponStateAdapter(context);
		// btn_notice is the toggle view and l_couponsnotice the panel it expands; the item click
		// listener below clicks that same button.
		couponList.setupSlide(adapter, R.id.btn_notice, R.id.l_couponsnotice);
		couponList.initSlide();
		stateView = new RequestLoadingController(rootView);
		couponsLayout = (LinearLayout) rootView.findViewById(R.id.l_coupons);
		noCouponsLayout = (LinearLayout) rootView
				.findViewById(R.id.nocoupons_layout);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_fragment_unusable_viewpager_coupons;
	}

	@Override
	protected void initArguments() {
		// Depends on stateView from initViews, because loadCoupons shows its loading state for the
		// first page.
		loadCoupons(1, 10);
	}

	@Override
	protected void initListeners() {
		couponList.setPagingableListener(this);
		couponList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						// A row click is forwarded to the toggle button only when the coupon's
						// isYouXiao is true, so other rows do not expand from a row click.
						if (view != null) {
							View button = view.findViewById(R.id.btn_notice);
							CouponsBean bean = (CouponsBean) adapter
									.getItem(position);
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
	 * Without a login a toast is shown and nothing is requested. A pageNo of 1 shows the full
	 * loading view, and any other page hides it so the current rows stay visible.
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

		// The request runs on the IO scheduler and both callbacks run on the main thread, where
		// they may touch views; any error goes to the failed view.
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
		// A null reply or a non-zero code shows the failed view with retry only when no coupons
		// are displayed. If coupons are already shown, they stay and a toast tells a network
		// failure (null reply) apart from a server error.
		if (common.isNull() || common.getCode() != 0) {
			if (adapter == null || adapter.getCount() <= 0) {
				stateView.showLoadFailed();
			} else {
				stateView.hideLoading();
				if (common.isNull()) {
					ToastUtils.showMessage(getString(R.string.net_work_fail));
				} else {
					ToastUtils.showMessage(getString(R.string.requestloading_fail));
				}
			}
		} else {
			stateView.hideLoading();
			// The payload is read as a JSON array and the adapter is cleared before the parsed
			// items are handed to the list, so each reply replaces what is shown.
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

	@Override
	public void onLoadMore() {
		// Integer division happens before Math.ceil, so the rounding changes nothing: 15 items
		// gives 15/10 = 1, which is page 2, and 20 items gives page 3.
		int pageNo = (int) Math.ceil((adapter == null ? 0 : adapter.getCount()) / 10) + 1;
		loadCoupons(pageNo, 10);
	}

	@Override
	public void appendData(List<? extends Object> result) {
		// Null or empty results leave the adapter untouched; otherwise the items are added to the
		// adapter's current ones and the list is redrawn.
		if (result != null && result.size() > 0) {
			adapter.addCoupons((List<CouponsBean>) result);
			adapter.notifyDataSetChanged();
		}
	}

}
