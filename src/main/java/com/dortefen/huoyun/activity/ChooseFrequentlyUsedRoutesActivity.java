/*
 * Loads the frequently used routes for one car from the server, shows them in a selectable list
 * with a footer row, and hands the chosen route back to the caller as the "routeBean" result.
 * openOrderList starts each load, handleRouteResponse fills the adapter and preselects the route
 * whose address id matches userLineId, and pageStateView switches between the loading, failed and
 * content states. Tapping the footer clears an existing selection or backs out. The add button and
 * the right title button open other screens with the same request code, and a RESULT_OK coming
 * back reloads the list.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.FrequentRouteChoiceAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.helper.RoutesHelper;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * 选择常用线路
 */
@Route(path = "/route/chooseRoutes")
public class ChooseFrequentlyUsedRoutesActivity extends BaseActivity {

    private DrawableCenterButton addRouteButton;
    private ListView routeListView;
    private FrequentRouteChoiceAdapter routeAdapter;
    private RoutesHelper routesHelper;
    private RelativeLayout emptyLayout;
    private LinearLayout listLayout;

    @Autowired
    String userLineId;

    @Autowired(name = "car_id")
    String carId;

    /**
     * Shared by the add-route and manage-routes launches, so onActivityResult cannot tell them
     * apart and reloads after either one.
     */
    private int requestCode = 0X01;

    private RequestLoadingController pageStateView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_choose_frequently_used_routes);
        routeListView = findViewById(R.id.list_choose_frequently_used_routes);
        // The footer sits at index getCount() of the list, one past the last route, which
        // onItemClick relies on to recognise a footer tap.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_layout_frequentlyusedroute_list_footer, null);
        routeListView.addFooterView(footerView);
        addRouteButton = (DrawableCenterButton) findViewById(R.id.btn_add_new_route);
        routesHelper = RoutesHelper.newInstance();

        emptyLayout = (RelativeLayout) findViewById(R.id.layout_nolist);
        listLayout = (LinearLayout) findViewById(R.id.layout_list);

        // Drives the loading, failed and hidden page states for the whole window, including the
        // retry action wired in registerHandlers.
        pageStateView = new RequestLoadingController(getWindow());
    }

    @Override
    protected void onViewReady() {
        routeAdapter = new FrequentRouteChoiceAdapter(this);
        routeListView.setAdapter(routeAdapter);

        openOrderList();

    }

    /**
     * Each call shows the loading state and subscribes again. A success string is parsed into a
     * CommonBean and passed to handleRouteResponse, and an error leaves the page in the failed
     * state, from which retry calls this again.
     */
    private void openOrderList() {
        pageStateView.showLoading();
        routesHelper.getRouteListFromServer(carId).subscribe(new Consumer() {
            @Override
            public void accept(Object strResponse) throws Exception {
                handleResponse((String) strResponse);
            }

            public void handleResponse(String strResponse) throws Exception{
                CommonBean routeBeen = RequestHelper.parseResponse(strResponse);

                ChooseFrequentlyUsedRoutesActivity.this.handleRouteResponse(routeBeen);
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable throwable) throws Exception{
                pageStateView.showLoadFailed();
            }
        });
    }


    @Override
    protected void registerHandlers() {
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // With three routes, the rows are at positions 0 to 2 and the footer is at 3,
                // which equals getCount().
                if (routeAdapter.getCount() == position) {
                    handleBackOrReset();
                } else {
                    // The selected route is taken from the adapter only after its position is set,
                    // so getSelectedRoute returns the row just tapped.
                    routeAdapter.setSelectedPosition(position);
                    RouteBean routeBean = routeAdapter.getSelectedRoute();
                    returnResult(routeBean);

                    routeAdapter.notifyDataSetChanged();
                }
            }
        });
        pageStateView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Reloads only when the controller reports state 2; any other state ignores the
                // tap.
                if (pageStateView.getState() == 2) {
                    //用新数据显示列表
                    openOrderList();
                }
            }
        });
        // The add button and the right title button both pass `this`, so their clicks arrive in
        // onClickListener and are told apart by view id.
        addRouteButton.setOnClickListener(this);
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.chooseroute_title));
        rightButton.setText(getString(R.string.chooseroute_title_right));
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_add_new_route:
                // Passes an empty RouteBean under "route" so the edit screen starts with a blank
                // route.
                intent.putExtra("route", new RouteBean());
                intent.setClass(ChooseFrequentlyUsedRoutesActivity.this, EditFrequentlyUsedRoutesActivity.class);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.right_btn:

                // Uses the same requestCode as the add flow, so a RESULT_OK from the management
                // screen also triggers a reload.
                SYRouter.getInstance().autoLink(this, "/route/managerRoutes", null, requestCode);

                break;
            default:
                break;
        }
    }

    /**
     * 已有选中线路时清除选择并返回空结果，否则直接返回。
     */
    private void handleBackOrReset() {
        // -1 means no row is selected. When a route is selected, the selection is cleared and a
        // null route is returned so the caller also drops its choice.
        if (routeAdapter.getSelectedPosition() != -1) {
            routeAdapter.setSelectedPosition(-1);
            returnResult(null);
        } else
            onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the current list as it is.
        if (resultCode == Activity.RESULT_OK) {
            openOrderList();
        }

    }

    /**
     * The "routeBean" extra may be null (see handleBackOrReset). The result is always RESULT_OK
     * and is set before onBackPressed leaves the screen.
     */
    private void returnResult(RouteBean routeBean) {
        Intent intent = new Intent();
        intent.putExtra("routeBean", routeBean);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * true shows the list and hides the empty-state layout; false does the opposite.
     */
    private void setListVisible(boolean isShow) {
        emptyLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        listLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理线路的返回信息。
     *
     */
    public void handleRouteResponse(CommonBean routeBean) {
        // There are three outcomes: a null bean fails the page, code 0 with data fills the list,
        // and any other response shows its message in a toast and then fails the page.
        if (routeBean.isNull()) {
            pageStateView.showLoadFailed();
        } else if (routeBean.getCode() == 0 && routeBean.getData() != null) {
            pageStateView.hideLoading();
            JSONTokener jst = routeBean.getData();
            try {
                // The data must hold a JSON array. A non-array value fails the cast, and that
                // failure and any parse error both fall into the catch block and end in the failed
                // state.
                JSONArray jsonArray = (JSONArray) jst.nextValue();
                // The adapter is cleared first so that a reload replaces the old rows instead of
                // appending to them.
                routeAdapter.clearRoutes();
                if (jsonArray.length() > 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    setListVisible(true);
                    // The selection is reset before filling so that no stale index survives. A
                    // preselection happens only if a row matches userLineId.
                    routeAdapter.setSelectedPosition(-1);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RouteBean tmpRouteBean = new RouteBean(jsonArray.optJSONObject(i));
                        routeAdapter.addRoute(tmpRouteBean);
                        // A userLineId of "-1" preselects nothing. If userLineId is "17" and the
                        // route at index 2 has address id "17", position 2 is selected; when ids
                        // repeat, the last match wins. userLineId must not be null here, because
                        // equals would throw inside the try and the page would go to the failed
                        // state.
                        if (!userLineId.equals("-1") && userLineId.equals(tmpRouteBean.getmAddressId())) {
                            routeAdapter.setSelectedPosition(i);
                        }
                    }
                    routeAdapter.notifyDataSetChanged();
                } else {
                    // An empty array hides the manage button and shows the empty layout.
                    rightButton.setVisibility(View.GONE);
                    setListVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                pageStateView.showLoadFailed();
            }
        } else {
            ToastUtils.showToast(routeBean.getCodeMsg());
            pageStateView.showLoadFailed();
        }
    }
}
