/*
 * Shows a server-fed list of promotional activities and routes a tap on an entry to the login
 * page, a router link, a native screen or an in-app web page. loadData is the single refresh path:
 * it runs during setup, on load-more, from openOrderList, when the fragment is shown again, on
 * retry, after a web page returns RESULT_OK and after a read report succeeds. Each successful load
 * replaces the adapter contents and passes the server's have_unread flag to host as a
 * KEY_UNREDPOINT step event. Requests run on the io scheduler and their results are handled on the
 * main thread, where the adapter and views are touched.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavourableActiveFragment extends BaseFragment implements
        XListView.OnXListViewListener {
    /**
     * Request code for WebActivity launches; onActivityResult never compares it, so any RESULT_OK
     * result triggers a reload.
     */
    private final int requestCode = 11231;
    private FavourableAdapter adapter;
    private XListView listView;
    private RequestLoadingController stateView;
    private DrawableCenterButton leftButton;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_favourable;
    }

    @Override
    protected void initViews() {

        // loadData uses both adapter and stateView, so these must be created before the first load
        // runs.
        adapter = new FavourableAdapter(context);

        listView = (XListView) rootView.findViewById(R.id.listView_favourable);
        listView.setAdapter(adapter);
        stateView = new RequestLoadingController(rootView);
        leftButton = (DrawableCenterButton) rootView
                .findViewById(R.id.left_btn);
        titleView = (TextView) rootView.findViewById(R.id.title_text);

        leftButton.setVisibility(View.GONE);
    }

    @Override
    protected void initArguments() {
        // The first request is started here rather than by a user action.
        loadData();
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.title_favourable);
    }

    @Override
    protected void initListeners() {
        listView.setXListViewListener(this);
        // Load-more does not fetch a next page: onLoadMore calls loadData, which clears the
        // adapter and refills it with the full list.
        listView.setPullLoadEnable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Only FavourableBean items are handled; a tap on any other item does nothing.
                Object o = adapterView.getItemAtPosition(i);
                if (o instanceof FavourableBean) {
                    FavourableBean info = (FavourableBean) o;

                    if (info.getNavigateType() == NavigateEnum.INVITE) {
                        AnalyticsHelper.onEvent(context, "My_share");
                    }

                    // The read report is sent before the login check, so it is sent even when the
                    // tap is redirected to login.
                    if (!info.getIsRead()) {
                        // 对单个活动进行已读上报
                        markActivityRead(info.getActiveID());
                    }
                    // Login is required if either the navigate type or the bean itself asks for
                    // it; a user who is not logged in is sent to the login page and no other
                    // navigation happens.
                    if (((info.getNavigateType().needLogin || info
                            .checkLogin()))
                            && !UserHelper.newInstance().isLogin()) {
                        SYRouter.getInstance().autoLink(getActivity(), "/login/loginPage");
                        return;
                    }
                    // A router link in urlJump takes precedence over the navigate type.
                    if (info.getUrlJump().startsWith("eldabex://")) {
                        SYRouter.getInstance().autoLink(context, info.getUrlJump());
                    } else if (info.getNavigateType() != NavigateEnum.DEFAULT) {
                        if (info.getNavigateType() == NavigateEnum.PROMOTE) {
                            // For PROMOTE, an empty url opens InviteActivity with no extra, while
                            // a url such as a page address opens PromoteActivity and passes it as
                            // contentUrl.
                            Class cls = TextUtils.isEmpty(info.getUrl()) ? InviteActivity.class : PromoteActivity.class;
                            Intent intent = new Intent(context,
                                    cls);
                            if (!TextUtils.isEmpty(info.getUrl())) {
                                intent.putExtra("contentUrl", info.getUrl());
                            }
                            startActivity(intent);
                            return;
                        } else {
                            Intent intent = new Intent();
                            // Any other non-default type opens the activity whose class name is
                            // stored in the enum's pageName.
                            intent.setClassName(context, info
                                    .getNavigateType().pageName);
                            startActivity(intent);
                            return;
                        }
                    } else {
                        // DEFAULT items open the web page with title, url and activeID; it is
                        // started for result so that a RESULT_OK return refreshes the list.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("webkey", new WebBundleBean(info
                                .getTitle(), info.getUrl()));
                        bundle.putString("activeID", info.getActiveID());
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, requestCode);
                    }
                }
            }
        });

        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                loadData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void openOrderList() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible, so read markers and the unread point
        // stay current.
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        // Each request ends in either showLoadSuccess or showLoadFailed.
        stateView.showLoading();
        ApiRetrofit
                .getInstance()
                .create(HomeApi.class)
                .getActivityList(HuoYunApplication.getImei())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResponse((String) o);
            }

            public void handleResponse(String response) throws Exception {

                CommonBean bean = RequestHelper.parseResponse(response);
                // A null bean or a nonzero code counts as failure; stopRefresh is called on both
                // branches so the list's load indicators stop.
                if (bean.isNull() || bean.getCode() != 0) {
                    stateView.showLoadFailed();
                    stopRefresh();
                    return;
                }
                // Success is shown before parsing; a parse problem below switches the state back
                // to failed.
                stateView.showLoadSuccess();
                stopRefresh();
                try {

                    // A reply whose data is not a JSON object fails the cast, and the catch below
                    // shows the failed state.
                    JSONObject jsonObject = (JSONObject) bean.getData()
                            .nextValue();

                    if (jsonObject != null) {

                        JSONArray activeArray = jsonObject.optJSONArray("active");
                        // Clearing first makes each load replace the list; a missing or empty
                        // active array leaves it empty but still notifies.
                        adapter.clear();
                        if (activeArray != null && activeArray.length() > 0) {
                            for (int i = 0; i < activeArray.length(); i++) {
                                // A non-object element throws here and ends the loop in the catch
                                // below.
                                JSONObject jO = (JSONObject) activeArray.get(i);
                                adapter.add(new FavourableBean(jO));
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // have_unread defaults to true, so a reply without the key still shows the
                        // unread point.
                        boolean isShowPoint = JsonHelper.optBoolean(jsonObject, "have_unread", true);
                        host.onStepEvent("KEY_UNREDPOINT", isShowPoint);

                    } else {
                        stateView.showLoadFailed();
                    }
                } catch (Exception e) {
                    stateView.showLoadFailed();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable e) throws Exception {
                // A network or stream error shows the failed state and stops the indicators.
                stateView.showLoadFailed();
                stopRefresh();
            }
        });
    }

    // 单个活动已读操作
    private void markActivityRead(String activeID) {
        // Identifies the activity and the current user for the read report.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("activityid", activeID);
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("uid", UserHelper.newInstance().getUid());

        ApiRetrofit
                .getInstance()
                .create(HomeApi.class)
                .getActivityDetail(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResponse((String) o);
            }

            public void handleResponse(String response) throws Exception {

                CommonBean bean = RequestHelper.parseResponse(response);
                // Only a non-null reply with code 0 is acted on; any other reply is ignored.
                if (!bean.isNull() && bean.getCode() == 0) {
                    try {

                        JSONObject jsonObject = (JSONObject) bean.getData()
                                .nextValue();

                        if (jsonObject != null) {
                            boolean isShowPoint = JsonHelper.optBoolean(jsonObject, "have_unread", true);
                            host.onStepEvent("KEY_UNREDPOINT", isShowPoint);
                            // Reloading after the report refreshes the list so the tapped item
                            // shows its new read state.
                            loadData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            // Errors are ignored; the item stays unread until a later report or load.
            public void handleError(Throwable e) throws Exception {

            }
        });
    }

    private void stopRefresh() {
        // Skips the indicator reset when listView has not been assigned.
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
            // Sets a fixed text as the last refresh time rather than a formatted timestamp.
            listView.setRefreshTime("刚刚");

        }
    }
}
