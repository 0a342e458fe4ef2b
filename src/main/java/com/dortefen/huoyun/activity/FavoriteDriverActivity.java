/*
 * Shows the signed-in user's favorite drivers, grouped under title rows, and lets the user add a
 * driver by phone number or delete one by swiping. The list is fetched again on every onResume and
 * after each successful add or delete. Each fetch updates the add-button state, a preference flag,
 * and either the list or an empty placeholder. Successful adds and deletes also refresh
 * FavoriteDriverManager and post a FavoriteDriverChangeEvent. Network calls run on the io
 * scheduler and deliver their results on the main thread, where the views are touched. Going back
 * finishes with RESULT_OK and an empty intent.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.FavDriverAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.FavDriverListBean;
import com.dortefen.huoyun.event.FavoriteDriverChangeEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.proviews.ItemRemoveRecyclerView;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteDriverActivity extends BaseActivity {

    /**
     * A list that reports swipe and delete-button callbacks per item and closes an open swiped
     * item through closeItem.
     */
    private ItemRemoveRecyclerView recyclerView;
    private FavDriverAdapter adapter;

    private LinearLayout noDriverView;
    private LinearLayout addDriverView;
    /**
     * Both stubs are inflated lazily, at most once each, because a ViewStub can only be inflated a
     * single time. The inflated layouts are kept in addDriverView and noDriverView.
     */
    private ViewStub driverStub;
    private ViewStub noDriverStub;
    private Button addDriverButton;

    /**
     * The last flattened list from the server, header rows included, as handed to the adapter.
     */
    private List<FavDriverListBean.DriverListBean.FavoriteDriverBean> drivers;

    /**
     * loadDriverList writes these from the server response, and openOrderList reads them, so
     * openOrderList must run after both are set.
     */
    private int addBtnState;
    private String showBtnMsg;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_favoritedriver);
        recyclerView = (ItemRemoveRecyclerView) findViewById(R.id.recyview_favdriver);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavDriverAdapter(this);
        recyclerView.setAdapter(adapter);
        driverStub = (ViewStub) findViewById(R.id.stub_favdriver);
        noDriverStub = (ViewStub) findViewById(R.id.stub_no_driver);
    }

    /**
     * Reloading in onResume fetches the list on first show and again each time the user returns
     * from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDriverList();
    }

    @Override
    public void updateTitle() {
        titleText.setText("我的司机");
    }

    /**
     * 按服务端返回的状态显示添加司机按钮：0 隐藏，1 可用，2 不可用
     */
    private void openOrderList() {
        // The first call inflates the stub and wires the button. Later calls only update
        // visibility, enabled state and text.
        if (addDriverView == null) {
            addDriverView = (LinearLayout) driverStub.inflate();
            addDriverButton = (Button) addDriverView.findViewById(R.id.btn_add_fav_driver);
            addDriverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The dialog's positive button passes the entered text to openOrderDetail;
                    // cancel does nothing here.
                    DialogManager.getInstance().showAddFavDriverDialog(FavoriteDriverActivity.this,
                        new DialogManager.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClicked(String text) {
                                openOrderDetail(text);
                            }
                        }, new DialogManager.NegativeButtonListener() {
                            @Override
                            public void onNegativeButtonClicked(String text) {

                            }
                        });
                }
            });
        }
        // Any value other than 1 or 2 hides the button, the same as 0.
        switch (addBtnState) {
            case 0:
                addDriverView.setVisibility(View.GONE);
                break;
            case 1:
                addDriverView.setVisibility(View.VISIBLE);
                addDriverButton.setEnabled(true);
                // The fallback is written into the field, so it stays until the next load replaces
                // showBtnMsg. State 2 shows the server message as given.
                if (TextUtils.isEmpty(showBtnMsg)) {
                    showBtnMsg = getString(R.string.fav_drier);
                }
                addDriverButton.setText(showBtnMsg);
                break;
            case 2:
                addDriverView.setVisibility(View.VISIBLE);
                addDriverButton.setEnabled(false);
                addDriverButton.setText(showBtnMsg);
                break;
            default:
                addDriverView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void registerHandlers() {
        // Swiping alone does nothing. Only the revealed delete button starts a removal, through
        // confirmDelete.
        recyclerView.setOnItemClickListener(new ItemRemoveRecyclerView.ItemRemoveListener() {
            @Override
            public void onItemSwiped(View view, int pos) {

            }

            @Override
            public void onDeleteClick(final int pos) {
                confirmDelete(pos);
            }
        });
    }

    /**
     * Asks the server to add the driver with the given phone to the user's favorites. An empty
     * phone sends nothing.
     */
    private void openOrderDetail(String drivePhone) {
        if (!TextUtils.isEmpty(drivePhone)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserHelper.newInstance().getUid());
            params.put("driverphone", drivePhone);
            ApiRetrofit.getInstance().create(OrderApi.class).searchFavoriteDriverByPhone(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            CommonBean response = RequestHelper.parseCommonBean(result);
                            // Code 0 means success. The server's message is shown with the success
                            // icon, the shared manager is refreshed, an event is posted, and the
                            // list reloads from the server.
                            if (response.getCode() == 0) {
                                ToastUtils.showIconToast(R.drawable.icon_fav_driver_success, response.getCodeMsg());
                                FavoriteDriverManager.getInstance().refresh();
                                EventBusHelper.post2(new FavoriteDriverChangeEvent());
                                loadDriverList();
                            } else {
                                // A failure with no server message shows the generic network error
                                // instead of an empty toast.
                                if (TextUtils.isEmpty(response.getCodeMsg())) {
                                    ToastUtils.showToast(R.string.fial_network);
                                } else {
                                    ToastUtils.showIconToast(R.drawable.icon_fav_driver_fail, response.getCodeMsg());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showToast(R.string.fial_network);
                        }
                    });
        }
    }

    /**
     * The dialog opens only when the adapter has a driver at this position. The position is
     * captured and reused when the user confirms.
     */
    private void confirmDelete(final int position) {
        if (adapter.getDriver(position) != null) {
            DialogManager.getInstance().showCommonDialog(FavoriteDriverActivity.this,
                getString(R.string.delete_driver_confirm), null, getString(R.string.sure1),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String text) {
                        deleteDriver(position);
                    }
                }, getString(R.string.cancel), new DialogManager.NegativeButtonListener() {
                    @Override
                    public void onNegativeButtonClicked(String text) {
                        // Cancelling dismisses every dialog DialogManager is showing.
                        DialogManager.getInstance().dismissAll();
                    }
                });
        }
    }

    /**
     * Sends the user id as "bid" and the driver's sid as "sid". The driver is looked up by
     * position when the request is built, not when the reply arrives.
     */
    private void deleteDriver(final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", UserHelper.newInstance().getUid());
        params.put("sid", adapter.getDriver(position).getSid());
        ApiRetrofit.getInstance().create(OrderApi.class).deleteFavoriteDriver(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        CommonBean response = RequestHelper.parseCommonBean(result);
                        if (response.getCode() == 0) {
                            // The row is removed locally first so it disappears at once. Then the
                            // open swipe is closed, and the full list is fetched again to replace
                            // the local copy.
                            adapter.removeDriver(position);
                            recyclerView.closeItem();
                            loadDriverList();
                            FavoriteDriverManager.getInstance().refresh();
                            EventBusHelper.post2(new FavoriteDriverChangeEvent());
                        } else {
                            String message = response.getCodeMsg();
                            // Shows the server message when there is one, otherwise the
                            // delete-failed string.
                            ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.err_delete_driver) : message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(R.string.fial_network);
                    }
                });
    }

    private void loadDriverList() {
        // Example of a successful response: add-button state 1, hasAvailableDriver 1 and two
        // groups give an enabled add button, store 2 in the preference and fill the list. A
        // non-zero code only shows the empty view. An error shows a toast and leaves the views as
        // they were.
        ApiRetrofit.getInstance().create(OrderApi.class).getFavoriteDriverList(UserHelper.newInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        CommonBean response = RequestHelper.parseCommonBean(result);
                        if (response.getCode() == 0) {
                            FavDriverListBean driverList = JSON.parseObject(response.getDataString(), FavDriverListBean.class);
                            if (driverList != null) {
                                addBtnState = driverList.getAddBtnShouldShow();
                                showBtnMsg = driverList.getShowBtnMsg();
                                openOrderList();
                                updateDriverState(driverList);
                                drivers = flattenDrivers(driverList);
                                if (drivers == null || drivers.size() == 0) {
                                    showEmptyView();
                                } else {
                                    adapter.setDrivers(drivers);
                                    showDriverList();
                                }
                            } else {
                                // When the data string parses to null, the screen shows no drivers
                                // and the preference is set to 1, the same as when no driver is
                                // available.
                                showEmptyView();
                                AppPrefs.getInstance().setFavDriverFromServer(1);
                            }
                        } else {
                            showEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(R.string.fial_network);
                    }
                });
    }

    /**
     * Stores 2 in the preference when the server flag is 1, and 1 otherwise.
     */
    private void updateDriverState(FavDriverListBean driverList) {
        if (driverList != null) {
            if (driverList.getHasAvailableDriver() == 1) {
                AppPrefs.getInstance().setFavDriverFromServer(2);

            } else {
                AppPrefs.getInstance().setFavDriverFromServer(1);

            }

        }
    }

    private void showDriverList() {
        recyclerView.setVisibility(View.VISIBLE);

        // noDriverView is null when the empty stub was never inflated, so there is nothing to
        // hide.
        if (noDriverView != null) {
            noDriverView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        // A freshly inflated stub is already visible, so only later calls need setVisibility.
        if (noDriverView == null) {
            noDriverView = (LinearLayout) noDriverStub.inflate();
        } else {
            noDriverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 每组前插入一个 sid 为 "-1" 的标题项，再接该组司机
     */
    private List<FavDriverListBean.DriverListBean.FavoriteDriverBean> flattenDrivers(FavDriverListBean driverList) {
        // Returns null, not an empty list, when there are no groups; loadDriverList treats both
        // cases as empty.
        List<FavDriverListBean.DriverListBean.FavoriteDriverBean> list = null;
        if (driverList != null) {
            List<FavDriverListBean.DriverListBean> driverListBeen = driverList.getFavoriteDrivers();
            if (driverListBeen == null || driverListBeen.size() == 0) {
                return list;
            }
            list = new ArrayList<>();
            FavDriverListBean.DriverListBean.FavoriteDriverBean bean;
            // For example, group "A" with d1 and d2 and group "B" with d3 flatten to [header A,
            // d1, d2, header B, d3], five rows in all. Each header carries its group title as its
            // name.
            for (int i = 0; i < driverListBeen.size(); i++) {
                bean = new FavDriverListBean.DriverListBean.FavoriteDriverBean();
                bean.setSid("-1");
                bean.setName(driverListBeen.get(i).getTitle());
                list.add(bean);
                list.addAll(driverListBeen.get(i).getDriverList());
            }
        }
        return list;
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_OK even though the intent carries no data.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
