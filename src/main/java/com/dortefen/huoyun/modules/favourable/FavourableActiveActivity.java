/*
 * Shows a pull-to-refresh list of promotional activities fetched from the server and sends each
 * tapped item to a page. initContentView builds the views, registerHandlers wires the list, click
 * and retry listeners, and onViewReady starts the first loadFavourableList. Refresh, load-more,
 * retry and a RESULT_OK return from WebActivity all call loadFavourableList. That method clears
 * the adapter and refills it, so the list is replaced, not appended to. Tapping an unread item
 * first calls openOrderDetail, which reports the item and reloads the list when the report
 * succeeds.
 */
package com.dortefen.huoyun.modules.favourable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.InviteActivity;
import com.dortefen.huoyun.activity.PromoteActivity;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.adapter.FavourableAdapter;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.FavourableBean;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.huoyun.views.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/activities")
public class FavourableActiveActivity extends BaseActivity implements XListView.OnXListViewListener {

	private FavourableAdapter adapter;
	private XListView listView;
	private RequestLoadingController statusView;
	private DrawableCenterButton backButton;
	private TextView titleText3;
	/**
	 * Passed to startActivityForResult when WebActivity is opened. onActivityResult never compares
	 * against it, so any RESULT_OK return reloads the list.
	 */
	private final int requestCode = 11231;

	@Override
	protected void initContentView() {
		setContentView(R.layout.layout_fragment_favourable);
		adapter = new FavourableAdapter(this);
		listView = findViewById(R.id.listView_favourable);
		listView.setAdapter(adapter);
		statusView = new RequestLoadingController(getWindow());
		backButton = findViewById(R.id.left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleText3 = findViewById(R.id.title_text);
		// titleText3 must already be assigned at this point, because findViews sets its text.
		findViews();
	}

	@Override
	protected void findViews() {
		titleText3.setText(R.string.title_favourable);
	}

	@Override
	protected void registerHandlers() {
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);// 下拉到最底部可以自动加载
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				Object obj = parent.getItemAtPosition(position);

				if (obj instanceof FavourableBean) {
					FavourableBean item = (FavourableBean) obj;
					// The analytics event fires only for INVITE items, and it fires before the
					// login gate, so it is logged even when the tap ends on the login page.
					if (item.getNavigateType() == NavigateEnum.INVITE) {
						AnalyticsHelper.onEvent(FavourableActiveActivity.this, "My_share");
					}
					if (!item.getIsRead()) {// 有未读消息 需要上传向后台
						// The read report goes out before the login check below, so it is sent
						// even if this tap then redirects to login.
						openOrderDetail(item.getActiveID());
					}

					// Login is required if either the navigate type or the item itself asks for
					// it. A logged-out user is sent to the login page and the tap stops there
					// without navigating.
					if (item.getNavigateType().needLogin || item.checkLogin()) { // 需要登录的，未登录的拦截

						if (!UserHelper.newInstance().isLogin()) {
							SYRouter.getInstance().autoLink(FavourableActiveActivity.this, "/login/loginPage");
							return;
						}
					}
					// Links with this scheme skip all navigate-type handling below.
					if (item.getUrlJump().startsWith("eldabex://")) {
						// 使用路由跳转
						SYRouter.getInstance().autoLink(FavourableActiveActivity.this, item.getUrlJump());
					} else {
						// Non-default types open native pages. DEFAULT falls through to
						// WebActivity in the else branch.
						if (item.getNavigateType() != NavigateEnum.DEFAULT) {
							if (item.getNavigateType() == NavigateEnum.PROMOTE) {

								// PROMOTE chooses its target by URL. A non-empty URL opens
								// PromoteActivity with it as contentUrl. A null or empty one opens
								// InviteActivity with no extra.
								Class<?> cls = PromoteActivity.class;

								if (TextUtils.isEmpty(item.getUrl())) {
									cls = InviteActivity.class;
								}

								Intent intent = new Intent(FavourableActiveActivity.this, cls);

								if (!TextUtils.isEmpty(item.getUrl())) {
									intent.putExtra("contentUrl", item.getUrl());
								}

								startActivity(intent);
							} else {

								// Any other type is opened by the class name held in its pageName.
								Intent intent = new Intent();
								intent.setClassName(FavourableActiveActivity.this, item.getNavigateType().pageName);
								startActivity(intent);
							}

						} else {

							// WebActivity receives the title and URL wrapped in a WebBundleBean
							// under webkey, plus the activity id. It is started for result so that
							// a RESULT_OK return refreshes this list.
							Bundle data = new Bundle();

							data.putSerializable("webkey", new WebBundleBean(item.getTitle(),
									item.getUrl()));
							data.putString("activeID", item.getActiveID());

							Intent intent = new Intent(FavourableActiveActivity.this, WebActivity.class);
							intent.putExtras(data);
							startActivityForResult(intent, requestCode);
						}
					}
				}
			}
		});
		statusView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFavourableList();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload. Any other result code leaves the current list as it
		// is.
		if (resultCode == RESULT_OK) {
			loadFavourableList();
		}
	}

	@Override
	protected void onViewReady() {
		loadFavourableList();
	}

	/**
	 * Shows the loading state, then requests the list on an io thread, keyed by
	 * HuoYunApplication.getImei(). The response is handled on the main thread.
	 */
	private void loadFavourableList() {

		statusView.showLoading();

		ApiRetrofit.getInstance().create(HomeApi.class).getActivityList(HuoYunApplication.getImei())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						CommonBean result = RequestHelper.parseResponse(s);

						// A null parse result or any non-zero code counts as failure. The list's
						// refresh and load-more indicators are stopped on every outcome.
						if (result.isNull() || result.getCode() != 0) {
							statusView.showLoadFailed();
							stopListRefresh();
							return;
						}

						// Success is shown before the body is parsed. A null data object or an
						// exception below switches the status back to failed.
						statusView.showLoadSuccess();
						stopListRefresh();

						try {
							// nextValue is cast to JSONObject. A payload that is not an object
							// throws ClassCastException, which the catch-all turns into the failed
							// state.
							JSONObject data = (JSONObject) result.getData().nextValue();

							if (data != null) {

								JSONArray array = data.optJSONArray("active");

								// The adapter is cleared before the array is checked. A response
								// with a missing or empty active array therefore leaves the list
								// empty instead of keeping the old items.
								adapter.clear();

								if (array != null && array.length() > 0) {

									for (int i = 0; i < array.length(); i++) {

										// Every element must be an object. A non-object element
										// jumps to the catch, leaving the items added before it in
										// the adapter while the status shows failed.
										JSONObject itemJson = (JSONObject) array.get(i);

										adapter.add(new FavourableBean(itemJson));

									}
								}
								adapter.notifyDataSetChanged();

								JsonHelper.optBoolean(data, "have_unread", true);
							} else {
								statusView.showLoadFailed();
							}

						} catch (Exception e) {
							statusView.showLoadFailed();
						}

					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						statusView.showLoadFailed();
						stopListRefresh();
					}
				});
	}

	/**
	 * Reports that the user opened an activity, sending its id together with the current user's
	 * mobile number and uid. Only a zero-code response with a data object triggers
	 * loadFavourableList, so the reloaded list can show the new read state. Non-zero codes and
	 * stream errors are ignored.
	 */
	private void openOrderDetail(String activeID) {

		HashMap<String, String> params = new HashMap<>();
		params.put("activityid", activeID);
		params.put("mobile", UserHelper.newInstance().getMobile());
		params.put("uid", UserHelper.newInstance().getUid());

		ApiRetrofit.getInstance().create(HomeApi.class).getActivityDetail(params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String response) throws Exception {
						CommonBean result = RequestHelper.parseResponse(response);

						if (result.isNull() || result.getCode() != 0) {
							return;
						}

						try {
							JSONObject data = (JSONObject) result.getData().nextValue();

							if (data != null) {

								JsonHelper.optBoolean(data, "have_unread", true);

								loadFavourableList();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});

	}

	/**
	 * Ends both the pull-refresh and load-more animations and stamps the header with a fixed
	 * refresh-time label. It does nothing before listView is assigned.
	 */
	private void stopListRefresh() {
		if (listView != null) {
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime("刚刚");
		}
	}

	/**
	 * A listener callback that, like onLoadMore, reloads the whole list.
	 */
	@Override
	public void openOrderList() {
		loadFavourableList();
	}

	@Override
	public void onLoadMore() {
		loadFavourableList();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays only an exit slide to the right, with no entry animation for the screen
		// underneath.
		overridePendingTransition(0, R.anim.slide_out_right);
	}


}
