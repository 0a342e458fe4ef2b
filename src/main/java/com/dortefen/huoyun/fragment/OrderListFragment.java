/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list and turns each row action
 * into a screen, dialog or server call. The type argument is mapped to a numeric state filter.
 * refreshData only starts the list's refresh, while reloadFirstPage and onLoadMore send the actual
 * request through requestOrderList, handleOrderListResponse and showOrders. Those steps share
 * pageIndex, which decides whether results replace the list or are appended. pendingRefresh
 * postpones a refresh until the tab is visible to the user, and order, login and favorite-driver
 * events trigger reloads.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.CityLocationActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.adapter.OrderAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.FavoriteDriverChangeEvent;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.proviews.SharePopupDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.router.UrlHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.FavoriteDriverManager;
import com.dortefen.huoyun.utils.HighlightBuilder;
import com.dortefen.huoyun.utils.OrderDetailsNavigator;
import com.dortefen.huoyun.utils.StatusDialogHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.huoyun.views.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderListFragment extends com.dortefen.huoyun.fragment.BaseFragment
        implements AdapterView.OnItemClickListener,
        com.dortefen.huoyun.adapter.OrderAdapter.OrderActionListener, ButtonCheckHelper.OnOkClickListener, XListView.OnXListViewListener {

    private static final String ARG_TYPE = "type";

    private OrderAdapter adapter;
    private XListView listView;

    /**
     * Filter sent to the server as "type"; it stays 0 when the argument is missing or does not
     * match any known type.
     */
    private int orderStateFilter = 0;
    /**
     * One-based number of the last page requested. Page 1 replaces the adapter contents, higher
     * pages are appended, and a failed page is stepped back so the same page is asked for again.
     */
    private int pageIndex = 1;

    private Button toWorkButton;
    private LinearLayout emptyView;

    private RequestLoadingController loadingView;
    /**
     * Set when a refresh is asked for while the tab is not visible to the user; setUserVisibleHint
     * consumes it later.
     */
    private boolean pendingRefresh = false;

    /**
     * Holds the list-request subscriptions so onDestroyView can cancel them before the views go
     * away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The type string is read back in initArguments to pick the state filter.
     */
    public static OrderListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_orderlist;
    }

    @Override
    protected void initViews() {
        loadingView = new RequestLoadingController(rootView);

        listView = (XListView) rootView.findViewById(R.id.order_list);
        adapter = new OrderAdapter(context);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);

        emptyView = (LinearLayout) rootView.findViewById(R.id.noorder_view);
        toWorkButton = (Button) rootView.findViewById(R.id.btn_towork);
    }

    @Override
    protected void initListeners() {
        adapter.setListener(this);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Retry is wired into the loading controller's failure state, which both failure paths for
        // page 1 switch to.
        loadingView.setRetryListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 2: the last load failed
                if (loadingView.getState() == 2) {
                    // Leaves the failure state first so that refreshData can show the loading
                    // state again.
                    loadingView.showLoadSuccess();
                    refreshData();
                }
            }
        });

        // The button sits inside the empty view; it opens the main screen and closes the activity
        // hosting this list.
        toWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getActivity() != null && context != null) {
                    openMainActivity(context);
                    getActivity().finish();
                }
            }
        });
    }

    private void openMainActivity(Context ctx) {
        startActivity(new Intent(ctx, MainActivity.class));
    }

    @Override
    protected void initArguments() {
        // Maps the tab name to a filter, for example "underway" gives 4 and "canceled" gives 2; an
        // unknown name leaves the default 0.
        if (getArguments() != null) {
            String type = getArguments().getString(ARG_TYPE);
            if (TextUtils.equals("all", type)) {
                orderStateFilter = 0;
            } else if (TextUtils.equals("underway", type)) {
                orderStateFilter = 4;
            } else if (TextUtils.equals("unevaluate", type)) {
                orderStateFilter = 3;
            } else if (TextUtils.equals("canceled", type)) {
                orderStateFilter = 2;
            }
        }

        // Goes through the same guards as every other refresh, so on a tab that is not yet visible
        // it may only set pendingRefresh or do nothing.
        refreshData();
    }

    /**
     * Sends no request itself; it shows the loading state, shows the list and starts the list's
     * refresh.
     */
    public void refreshData() {
        // Returns without setting pendingRefresh here, so a refresh asked for before the fragment
        // is added or while it is hidden is dropped.
        if (!isAdded() || !isVisible()) {
            return;
        }

        // A fragment that is added but off-screen in the pager only remembers the request until
        // setUserVisibleHint(true).
        if (!getUserVisibleHint()) {
            pendingRefresh = true;
            return;
        }

        pendingRefresh = false;

        try {
            loadingView.showLoading();

            if (listView != null) {
                listView.startRefresh();
                listView.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.reportError(context, e);
        }
    }

    @Override
    public void openOrderList() {
        // Always starts from the first page.
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        // Without a logged-in user, no request is sent and the list keeps its current state.
        if (!UserHelper.newInstance().isLogin()) {
            return;
        }

        pageIndex = 1;
        requestOrderList();
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent and is stepped back if the
        // request fails.
        pageIndex += 1;
        requestOrderList();
    }

    /**
     * Builds the query from the current user, pageIndex and orderStateFilter, so both must be set
     * before this is called.
     */
    private void requestOrderList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("page", String.valueOf(pageIndex));
        // Page size is fixed at 10 orders per request.
        params.put("pagesize", String.valueOf(10));
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("type", String.valueOf(orderStateFilter));

        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // may touch views directly.
        disposables.add(ApiRetrofit.getInstance().create(OrderApi.class).getOrderList(params).subscribeOn(Schedulers.io()).
                observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                CommonBean bean = RequestHelper.parseResponse(s);
                // Both refresh and load-more can start a request, so both indicators are stopped
                // before the result is applied.
                stopRefreshing();
                handleOrderListResponse(bean);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                stopRefreshing();
                // Page 1 has no earlier content to fall back on and shows the retry state. A later
                // page keeps the loaded rows and only rolls back the page number.
                if (pageIndex == 1) {
                    loadingView.showLoadFailed();
                } else {
                    pageIndex -= 1;
                    loadingView.hideLoading();
                    ToastUtils.showToast(getString(R.string.net_work_fail));
                }
            }
        }));

    }

    /**
     * Success requires a non-null bean with code 0. Any other response is handled like a network
     * failure, but with a message that tells a null bean apart from an error code.
     */
    private void handleOrderListResponse(CommonBean bean) {
        if (!bean.isNull() && bean.getCode() == 0) {
            loadingView.hideLoading();

            JSONTokener tokener = bean.getData();
            if (tokener != null) {
                try {
                    // Expects the data to be a JSON array of orders.
                    JSONArray array = (JSONArray) tokener.nextValue();
                    List<OrderBean> beans = new ArrayList<OrderBean>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            OrderBean orderBean = new OrderBean(array.optJSONObject(i));
                            if (orderBean != null) {
                                beans.add(orderBean);
                            }
                        }
                    }

                    // Called even for an empty array, so page 1 shows the empty view and later
                    // pages show the no-more-orders toast.
                    showOrders(beans);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // A failed first page clears the adapter and hides the list, leaving only the failure
            // state visible.
            if (pageIndex == 1) {
                loadingView.showLoadFailed();
                listView.setVisibility(View.GONE);
                adapter.setOrders((List<OrderBean>) null);
            } else {
                // Example: load-more raised pageIndex from 2 to 3 and the server answered with an
                // error code, so pageIndex returns to 2 and the next load-more asks for page 3
                // again.
                pageIndex -= 1;
                loadingView.hideLoading();
                listView.setVisibility(View.VISIBLE);

                String showText = bean.isNull() ? getString(R.string.net_work_fail) : getString(R.string.requestloading_fail);
                ToastUtils.showToast(showText);
            }
        }
    }

    /**
     * pageIndex decides whether the orders replace the list or are appended. It must still hold
     * the requested page, which is why the error paths restore it only after a failure.
     */
    private void showOrders(List<OrderBean> orders) {
        if (pageIndex == 1) {
            adapter.setOrders(orders);
            if (orders.size() > 0) {
                updateEmptyState(true);
            } else {
                updateEmptyState(false);
            }
        } else {
            adapter.appendOrders(orders);

            // An empty later page leaves pageIndex advanced, so the next load-more asks for the
            // page after it.
            if (orders.size() <= 0) {
                ToastUtils.showToast(getString(R.string.orderfragment_no_more_order));
            }
        }
    }

    /**
     * true shows the list and hides the empty view, and false does the reverse.
     */
    private void updateEmptyState(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void stopRefreshing() {
        if (listView != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
            // The last-refresh label is set to a fixed text, not to a time.
            listView.setRefreshTime("刚刚");
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Rows that are not OrderBean instances are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof OrderBean) {
            OrderBean order = (OrderBean) item;
            // Type 1 orders open the native detail screen; type 2 orders open a URL taken from
            // config, with the order id appended; other types do nothing.
            switch (order.getOrderType()) {
                case 1:
                    AnalyticsHelper.onEventWithParam(
                            context,
                            "OrderListToOrderDetail",
                            "订单列表->订单详情",
                            "订单状态" + ((OrderBean) item).getOrderState());

                    String from = "orderlist_evaluate_btn";
                    Intent intent = OrderDetailActivity.createIntent(context, order.getOrderId(), from);
                    // Request code 0 is matched in onActivityResult, which puts the returned order
                    // back into the list.
                    startActivityForResult(intent, 0);
                    break;
                case 2:
                    // When the config entry is empty, nothing happens.
                    String moveHouseOrderDetail =
                            ConfigPrefs.getInstance().getString("moveHouse_orderDetail");
                    if (!TextUtils.isEmpty(moveHouseOrderDetail)) {
                        String uri = UrlHelper.appendParam(moveHouseOrderDetail,
                                TextUtils.concat("orderid=", order.getOrderId()).toString());
                        if (!TextUtils.isEmpty(uri)) SYRouter.getInstance().autoLink(context, uri);

                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void OnOkClick(String orderId) {
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 0 is used. The returned order replaces the row with
        // the same id, with no reload from the server.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    OrderBean order = (OrderBean) data.getSerializableExtra("order");
                    if (order != null && order.hasData()) {
                        adapter.replaceOrder(order.getOrderId(), order);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onPayClick(OrderBean order) {
        StringBuilder sb = new StringBuilder();
        sb.append("订单状态：").append(order.getOrderState());

        AnalyticsHelper.onEventWithParam(
                context,
                "UMENG_TO_PAY",
                "列表页",
                sb.toString());

        // Opens the unpaid order only when it has a non-empty id.
        if (null != order && !TextUtils.isEmpty(order.getOrderId())) {
            openUnpaidOrder(order.getOrderId());
        }
    }

    @Override
    public void onConfirmClick(OrderBean order) {
        if (order != null) {
            grabRedPacket(order.getOrderId());
        }
    }

    /**
     * Shows a loading toast, asks the server for a share red packet for the order, and on code 0
     * passes the raw result to a share dialog. Any error only dismisses the loading toast.
     */
    private void grabRedPacket(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            ToastUtils.showLoading(context);

            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", UserHelper.newInstance().getMobile());
            params.put("order_id", orderId);
            params.put("user_id", UserHelper.newInstance().getUid());

            OrderApi orderApi = ApiRetrofit.getInstance().create(OrderApi.class);
            orderApi.getShareRedBag(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            ToastUtils.dismissLoading();
                            CommonBean commonBean = RequestHelper.parseResponse(s);
                            if (!commonBean.isNull() && commonBean.getCode() == 0) {
                                SharePopupDialog.newInstance(commonBean.getsHttpResult())
                                        .show(getFragmentManager(), "orderadapter_grabRed");
                            } else {
                                String showText = commonBean.isNull() ? context.getString(R.string.net_work_fail) : context.getString(R.string.requestloading_fail2);
                                ToastUtils.showToast(showText);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.dismissLoading();
                        }
                    });
        }
    }

    @Override
    public void onReorderClick(OrderBean order) {
        if (order != null) {
            switch (order.getOrderType()) {
                case 1:
                    StringBuilder sb = new StringBuilder();
                    sb.append("车型:").append(order.getCarNameInString()).append("城市：")
                            .append(AppPrefs.getInstance().getCityId());
                    AnalyticsHelper.onEventWithParam(
                            context,
                            "UMENG_ORDERREPEATORDERCLICK",
                            "订单列表",
                            sb.toString());

                    // When the order's city differs from the currently chosen city, the user is
                    // first offered a city switch instead of a new order form.
                    if (!CityHelper.CityEquals(order.getCityBean(), CityHelper.newInstance()
                            .getChoosedCityBeanNoPeripheralCity())) {
                        showReorderDialog(order);
                    } else {
                        // The new order form is prefilled with the old order's start contact,
                        // destinations, car type and city.
                        OrderDetailsBean orderDetailsBean = new OrderDetailsBean();
                        orderDetailsBean.setStartContact(order.getStartContact());
                        orderDetailsBean.setDestContacts(order.getDestContacts());
                        orderDetailsBean.setCarTypeBean(order.getCarTypeBean());
                        orderDetailsBean.setCityBean(order.getCityBean());

                        OrderDetailsNavigator.openOrderDetails(context, orderDetailsBean);
                    }

                    break;
                case 2:
                    // Type 2 orders are recreated through a config URL with the order id appended;
                    // nothing happens when the entry is empty.
                    String moveHouseRecreateUrl = ConfigPrefs.getInstance().getString("moveHouse_createOrder");
                    if (!TextUtils.isEmpty(moveHouseRecreateUrl)) {
                        String uri = UrlHelper.appendParam(moveHouseRecreateUrl,
                                TextUtils.concat("orderid=", order.getOrderId()).toString());
                        if (!TextUtils.isEmpty(uri)) SYRouter.getInstance().autoLink(context, uri);
                    }
                default:
                    break;
            }
        }
    }

    private void showReorderDialog(final OrderBean order) {
        if (order == null) {
            return;
        }

        // The message is the reorder_txt format filled with the order's city name and read as
        // HTML.
        Spanned content =
                Html.fromHtml(String.format(getString(R.string.reorder_txt), order.getCityBean().getMCityName()));
        DialogManager.getInstance().showCommonDialog2(
                context,
                "",
                content,
                getString(R.string.switch_action),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String orderId) {
                        openCityLocation();
                    }
                },
                getString(R.string.cancel),
                null);
    }

    /**
     * Opens city selection with mode 3. The transition call casts the context to BaseActivity, so
     * the host activity must be one.
     */
    private void openCityLocation() {
        Intent intent = CityLocationActivity.createIntent(context, 3);
        startActivity(intent);
        ((com.dortefen.huoyun.activity.BaseActivity) context).overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Override
    public void onCallClick(OrderBean order) {
        if (order != null) {
            // Passes this fragment as the OK listener, so a completed check ends in OnOkClick and
            // a list refresh. The context must be a BaseActivity.
            ButtonCheckHelper.checkephone((com.dortefen.huoyun.activity.BaseActivity) context,
                    order.getOrderId(), order.getDirverMobile(), this);
        }
    }

    @Override
    public void onRatingClick(OrderBean order) {
        // Same routing as a row tap, but without the analytics event; type 2 uses the valuation
        // URL from config.
        if (order != null && !TextUtils.isEmpty(order.getOrderId())) {
            switch (order.getOrderType()) {
                case 1:
                    String from = "orderlist_evaluate_btn";
                    Intent intent = OrderDetailActivity.createIntent(context, order.getOrderId(), from);
                    startActivityForResult(intent, 0);
                    break;
                case 2:
                    String moveHouseEvaluateUrl = ConfigPrefs.getInstance().getString("moveHouse_valuation");
                    if (!TextUtils.isEmpty(moveHouseEvaluateUrl)) {
                        String uri = UrlHelper.appendParam(moveHouseEvaluateUrl,
                                TextUtils.concat("orderid=", order.getOrderId()).toString());
                        if (!TextUtils.isEmpty(uri)) SYRouter.getInstance().autoLink(context, uri);
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefundClick(OrderBean order) {
        // Despite the name, this asks the user to confirm receipt of the order's back money.
        confirmReceiptDialog(order);
    }

    @Override
    public void onReportClick(OrderBean order) {
        ToastUtils.showLoading(context);

        OrderApi orderApi = ApiRetrofit.getInstance().create(OrderApi.class);
        // On code 0, the data is read as a JSON object, and a non-empty "process" value is shown
        // in a status dialog; other responses and errors only dismiss the loading toast.
        orderApi.reportInsurance(order.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean commonBean = RequestHelper.parseResponse(s);
                        if (!commonBean.isNull() && commonBean.getCode() == 0) {
                            JSONTokener tokener = commonBean.getData();
                            try {
                                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                                String process = jsonObject.optString("process");
                                if (!TextUtils.isEmpty(process)) {
                                    StatusDialogHelper.showStatusDialog(context, process);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                    }
                });

    }

    @Override
    public void onFavoriteClick(ImageView view, OrderBean order) {
        if (order != null) {
            // Confirmation and toggling are handled by FavoriteDriverManager; the reload is
            // handled separately by the FavoriteDriverChangeEvent handler.
            FavoriteDriverManager.getInstance().showToggleConfirm(getContext(), view, order);
        }
    }

    private void confirmReceiptDialog(final OrderBean order) {
        if (order != null) {
            // The part between braces, the back money amount with its unit, is the highlighted
            // span: it gets the red color and the rest of the text the dark gray one.
            CharSequence content = HighlightBuilder.create("是否确认已收到"
                    + "{" + order.getBackMoney() + "元" + "}"
                    + "货款")
                    .highlight("{}")
                    .color(0xFFE6454A)
                    .textColor(0xFF333333).build();

            DialogManager.getInstance().showCommonDialog(
                    context,
                    content,
                    getString(R.string.sure1),
                    new DialogManager.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClicked(String orderId) {
                            // Confirmation only runs from the positive button; the other button
                            // just closes the dialog.
                            confirmReceipt(order);
                        }
                    },
                    "没收到");
        }
    }

    /**
     * Sends user, mobile and order id. On code 0 the order object is marked confirmed locally and
     * its row replaced, with no reload.
     */
    private void confirmReceipt(final OrderBean order) {
        ToastUtils.showLoading(context);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("order_id", order.getOrderId());

        ApiRetrofit.getInstance().create(OrderApi.class)
                .confirmOrderBack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(s);
                        if (!bean.isNull() && bean.getCode() == 0) {
                            ToastUtils.showToast(context.getString(R.string.yiqueren));
                            order.changeExtraStateToConfirm();
                            adapter.replaceOrder(order.getOrderId(), order);
                        } else {
                            String showText = bean.isNull() ? context.getString(R.string.net_work_fail)
                                    : context.getString(R.string.requestloading_fail2);
                            ToastUtils.showToast(showText);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                    }
                });

    }

    /**
     * Event type 0 reloads the all and underway tabs, and type 1 also reloads the canceled tab.
     * Type 2 reloads only when the adapter reports a changed status or extra state for the event's
     * order. For example, a type 1 event reloads filters 0, 4 and 2 but not 3.
     */
    public void onEventMainThread(OrderStateChangeEvent event) {
        switch (event.getType()) {
            case 0:
                if (orderStateFilter == 0 || orderStateFilter == 4) {
                    reloadFirstPage();
                }
                break;
            case 1:
                if (orderStateFilter == 0 || orderStateFilter == 4 || orderStateFilter == 2) {
                    reloadFirstPage();
                }
                break;
            case 2:
                if (adapter != null
                        && adapter.hasStateChanged(event.getId(), event.getStatus(), event.getExtraState())) {
                    reloadFirstPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs a refresh that was postponed while this tab was hidden.
        if (isVisibleToUser && pendingRefresh) {
            refreshData();
        }
    }

    /**
     * Lets the hosting pager mark this tab for a refresh the next time it becomes visible.
     */
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    public void onDestroyView() {
        // clear() cancels the running list requests but keeps the container usable for the
        // subscriptions of a later view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    public void onEventMainThread(LoginStateEvent event) {
        if (event.getType() == 0) {
            refreshData();
        }
    }

    /**
     * A favorite-driver change reloads page 1 on every tab.
     */
    public void onEventMainThread(FavoriteDriverChangeEvent event) {
        reloadFirstPage();
    }
}
