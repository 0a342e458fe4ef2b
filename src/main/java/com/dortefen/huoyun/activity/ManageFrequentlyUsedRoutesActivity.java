/*
 * Lists the user's saved routes from the server and lets them be opened for editing, added or
 * deleted. initContentView builds the list with its footer and adapter, onViewReady starts the
 * first load, and registerHandlers wires the taps. A tap opens the editor with that route as type
 * 1, the add button opens it with a blank route as type 0, and a long press asks before deleting.
 * A RESULT_OK from any started activity reloads the whole list, while a delete removes only its
 * row once the server answers with code 0. The adapter holds the rows that taps, deletes and
 * reloads all read and change.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.FrequentRouteAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.RouteBean;
import com.dortefen.huoyun.helper.RoutesHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONTokener;

@Route(path = "/route/managerRoutes")
public class ManageFrequentlyUsedRoutesActivity extends BaseActivity {

    private ListView routeListView;
    private View footerView;
    private FrequentRouteAdapter adapter;
    private DrawableCenterButton addRouteButton;
    private RelativeLayout emptyLayout;

    private RoutesHelper routesHelper;

    private RequestLoadingController stateView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_manage_frequently_used_routes);

        routeListView = (ListView) findViewById(R.id.frequently_used_route_list);
        // The footer is added before setAdapter, which older ListView versions require; it sits
        // after the last route, so its position equals adapter.getCount().
        footerView = LayoutInflater.from(this).inflate(R.layout.view_route_footer, null);
        routeListView.addFooterView(footerView);
        adapter = new FrequentRouteAdapter(this);
        routeListView.setAdapter(adapter);

        addRouteButton = (DrawableCenterButton) findViewById(R.id.btn_add_new_route);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_nolist);
        // routesHelper supplies the request that loadRoutes subscribes to.
        routesHelper = RoutesHelper.newInstance();
        stateView = new RequestLoadingController(getWindow());
    }

    @Override
    protected void onViewReady() {

        loadRoutes();
    }

    @Override
    protected void registerHandlers() {
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap goes to VdsAgent first, then is handled here.
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (adapter != null) {
                    RouteBean routeItem = (RouteBean) adapter.getItem(i);
                    // Type 1 tells the editor it has an existing route; openOrderList passes 0
                    // with a blank RouteBean instead.
                    openEditRoute(routeItem, 1);
                }
            }
        });

        routeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Only the positive button calls deleteRoute; the reserve button closes the dialog
                // and changes nothing.
                DialogManager.getInstance().showCommonDialog(ManageFrequentlyUsedRoutesActivity.this,
                        getString(R.string.msg_delete_routes), getString(R.string.delete_btn),
                        new DialogManager.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClicked(String pTag) {
                                deleteRoute(i);
                            }
                        }, getString(R.string.reserve_btn));
                // Returning true consumes the long press, so the item click listener does not also
                // open the editor.
                return true;
            }
        });

        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A retry tap reloads only while the controller reports state 2.
                if (stateView.getState() == 2) {
                    loadRoutes();
                }
            }
        });

        addRouteButton.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_new_route) {
            openOrderList();
        }

        // left_btn goes through onBackPressed, so RESULT_OK is set on that path too.
        if (id == R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.manage_route_title));
    }

    private void openOrderList() {
        // A new, empty RouteBean with type 0 makes the editor create a route rather than change
        // one.
        openEditRoute(new RouteBean(), 0);
    }

    private void openEditRoute(RouteBean routeItem, int type) {
        // If the adapter hands back null, nothing opens.
        if (routeItem != null) {
            Intent intent = new Intent(this, EditFrequentlyUsedRoutesActivity.class);
            intent.putExtra("route", routeItem);
            intent.putExtra("type", type);
            // Request code 1; onActivityResult ignores the code and reloads on any RESULT_OK.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK on every back press, even when nothing changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void setListVisible(boolean visible) {
        // Exactly one of the empty layout and the list is visible at a time.
        emptyLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        routeListView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadRoutes() {
        // The loading view stays until showRoutes hides it or a failure replaces it with the
        // failure view.
        stateView.showLoading();

        routesHelper.getRouteListFromServer("")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(s);
                        showRoutes(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure view's retry button leads back to loadRoutes.
                        stateView.showLoadFailed();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK, whatever the request code, triggers a full reload rather than a local
        // update.
        if (resultCode == RESULT_OK) {
            loadRoutes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void deleteRoute(final int i) {
        // Long-pressing the footer gives i == getCount() and fails this check, as does an index
        // left over after the list shrank, so no request is sent.
        if (adapter != null && i >= 0 && i < adapter.getCount()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserHelper.newInstance().getUid());
            params.put("mobile", UserHelper.newInstance().getMobile());
            // The route's server id comes from getmAddressId and is sent as userLine_id.
            params.put("userLine_id", ((RouteBean) adapter.getItem(i)).getmAddressId());

            // The request runs on the io scheduler and answers on the main thread, because the
            // adapter and views are changed in the callback.
            ApiRetrofit.getInstance().create(HomeApi.class).deleteLine(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String response) throws Exception {
                            CommonBean commonBean = RequestHelper.parseResponse(response);
                            // A null response or missing data counts as a network failure,
                            // whatever the code says.
                            if (commonBean.isNull() || commonBean.getData() == null) {
                                ToastUtils.showToast(ManageFrequentlyUsedRoutesActivity.this, getResources().getString(R.string.net_work_fail));
                            } else {
                                int code = commonBean.getCode();
                                if (code == 0) {
                                    // The row is removed by the index captured at the long press.
                                    // Example: one route left, the delete succeeds, the count
                                    // drops to 0 and setListVisible(false) shows the empty layout.
                                    adapter.removeRoute(i);
                                    setListVisible(adapter.getCount() > 0);

                                } else {
                                    // A nonzero code shows the server's own message and leaves the
                                    // row.
                                    ToastUtils.showToast(ManageFrequentlyUsedRoutesActivity.this, commonBean.getCodeMsg());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showToast(ManageFrequentlyUsedRoutesActivity.this, getResources().getString(R.string.net_work_fail));
                        }
                    });
        }

    }

    public void showRoutes(CommonBean commonBean) {
        // A null response shows only the failure view, without a toast.
        if (commonBean.isNull()) {
            stateView.showLoadFailed();
        } else {
            // A nonzero code or missing data shows the server's message and the failure view.
            if (commonBean.getCode() != 0 || commonBean.getData() == null) {
                ToastUtils.showToast(commonBean.getCodeMsg());
                stateView.showLoadFailed();
            } else {
                stateView.hideLoading();
                JSONTokener jsonTokener = commonBean.getData();
                try {
                    // The data must be a JSON array; any other type throws here and the catch
                    // below shows the failure view.
                    JSONArray result = (JSONArray) jsonTokener.nextValue();
                    // Clearing before refilling keeps a reload from duplicating rows; the clear
                    // also happens when the answer is empty.
                    adapter.clearRoutes();
                    if (result != null && result.length() > 0) {
                        setListVisible(true);

                        for (int i = 0; i < result.length(); i++) {
                            RouteBean routeItem = new RouteBean(result.optJSONObject(i));
                            if (routeItem != null) {
                                adapter.addRoute(routeItem);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or null array shows the empty layout instead of the list.
                        setListVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateView.showLoadFailed();
                }
            }
        }
    }
}
