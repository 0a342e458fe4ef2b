/*
 * Shows one order's details: time, car type, extra services, remarks, destination list and driver
 * timeline. It also offers to save the route or to place the same order again. The data comes
 * either as a serialized OrderDetailsBean under "orderbeans" or is fetched by "orderid" through
 * OrderHelper. A fetched response is turned into orderDetails, and onViewReady runs again to fill
 * the views. initContentView has to run first, because it creates the views, adapters and helpers
 * that every later method uses. Detail results arrive through the observable callbacks in
 * openOrderDetail. The route-saving result is handled inside the dialog's subscribe callback.
 * onServiceDataReceived dispatches helper results by request URL.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.AddressListAdapter;
import com.dortefen.huoyun.adapter.DriverStateAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.RoutesHelper;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.OrderDetailsNavigator;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Route(path = "/order/info")
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener, BaseHelper.IServiceDataReceived {
    /**
     * Filled by ARouter from the "orderid" extra. onViewReady also reads the same extra itself
     * when no bean was passed, and the retry button reloads with whatever value it holds.
     */
    @Autowired
    String          orderId;
    private TextView useTimeText, requestText, remarksText;
    private TextView carTypeText;
    //订单相关数据
    private LinearListView endAddressList, timelineList;
    private AddressListAdapter addressAdapter;
    private DriverStateAdapter  timelineAdapter;
    /**
     * Stays null until the intent bean is read or a detail fetch succeeds. The click handlers and
     * showReOrderDialog read it without a null check, so they rely on it being set.
     */
    private OrderDetailsBean orderDetails;
    private RoutesHelper     routesHelper;
    private DrawableCenterButton addRouteButton, reOrderButton;
    private LinearLayout collectionRouteLayout;
    private View  cargoTrackingView;
    private TextView cargoTrackingText;
    private LinearLayout twoButtonLayout;
    private View reOrderLine;
    private OrderHelper     orderHelper;
    private RequestLoadingController statusView;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_orderinfo);
        useTimeText = (TextView) findViewById(R.id.tv_orderinfo_usetime);
        carTypeText = (TextView) findViewById(R.id.tv_orderinfo_cartype);
        requestText = (TextView) findViewById(R.id.tv_orderinfo_request);
        remarksText = (TextView) findViewById(R.id.tv_orderinfo_remarks);
        collectionRouteLayout = (LinearLayout) findViewById(R.id.linearLayout_collenction_route);
        twoButtonLayout = (LinearLayout) findViewById(R.id.btn_twobtn);

        endAddressList = (LinearListView) findViewById(R.id.list_orderindo_endaddress);
        timelineList = (LinearListView) findViewById(R.id.list_orderinfo_timeline);
        addressAdapter = new AddressListAdapter(this);
        timelineAdapter = new DriverStateAdapter(this);
        routesHelper = RoutesHelper.newInstance();
        endAddressList.setAdapter(addressAdapter);
        timelineList.setAdapter(timelineAdapter);

        addRouteButton = (DrawableCenterButton) findViewById(R.id.btn_add_new_route);
        reOrderButton = (DrawableCenterButton) findViewById(R.id.btn_re_order);
        cargoTrackingView = findViewById(R.id.view_cargotracking);
        cargoTrackingText = (TextView) findViewById(R.id.text_cargotracking);
        reOrderLine = findViewById(R.id.re_order_line);
        orderHelper = OrderHelper.newInstance();
        orderHelper.setServiceDataListener(this);
        // Wraps the whole window to show loading, failed and success states. Its retry button
        // re-requests the details for the current orderId.
        statusView = new RequestLoadingController(getWindow());
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openOrderDetail(orderId);
            }
        });
    }

    @Override
    protected void onViewReady() {
        // After a successful fetch, orderDetails is already set when onViewReady runs again, so
        // the intent is not read a second time and the else branch fills the views.
        if (orderDetails == null) {
            orderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("orderbeans");
        }
        if (orderDetails == null) {
            // Without a bean and without an id, nothing is requested and the views keep their
            // layout defaults.
            orderId = getIntent().getStringExtra("orderid");
            if (orderId != null) {
                openOrderDetail(orderId);
            }
        } else {
            // "无" is shown whenever a text field is null or empty. The car type path expects
            // getCarTypeBean() to be non-null.
            String useTextStr = TextUtils.isEmpty(orderDetails.getExecuteTime()) ? "无" : orderDetails.getExecuteTime();
            useTimeText.setText(useTextStr);
            String carType = TextUtils.isEmpty(orderDetails.getCarTypeBean().getmCarName()) ? "无" : orderDetails.getCarTypeBean().getmCarName();
            carTypeText.setText(carType);
            String extraStr = TextUtils.isEmpty(orderDetails.getExtraServe()) ? "无" : orderDetails.getExtraServe();
            requestText.setText(extraStr);
            String rarmksStr = TextUtils.isEmpty(orderDetails.getRemark()) ? "无" : orderDetails.getRemark();
            remarksText.setText(rarmksStr);
            openOrderList();
            timelineAdapter.setStates(orderDetails.getDriverStateLine());
            // A null or empty timeline hides the tracking header. INVISIBLE keeps its space in the
            // layout, unlike GONE.
            if (orderDetails.getDriverStateLine() == null || orderDetails.getDriverStateLine().size() <= 0) {
                cargoTrackingView.setVisibility(View.INVISIBLE);
                cargoTrackingText.setVisibility(View.INVISIBLE);
            }
            // Only a rented order hides the separator line. Nothing later in this method makes the
            // line visible again.
            if (orderDetails.isRentedOrder()) {
                reOrderButton.setVisibility(View.GONE);
                reOrderLine.setVisibility(View.GONE);
            }
            // Runs after the rented check and sets the button's final visibility. Zero or a rented
            // order hides it, and any other value shows it.
            if (orderDetails.getShowReOrder() == 0 || orderDetails.isRentedOrder()) {
                reOrderButton.setVisibility(View.GONE);
            } else {
                reOrderButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openOrderList() {
        // The adapter takes the new list, and notifyDataSetChanged makes the LinearListView
        // rebuild its rows.
        addressAdapter.setAddresses(orderDetails.getAddressList());
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    protected void registerHandlers() {
        addRouteButton.setOnClickListener(this);
        reOrderButton.setOnClickListener(this);
        // Results requested through routesHelper now also reach onServiceDataReceived, which only
        // acts on the detail and line-count URLs.
        routesHelper.setServiceDataListener(this);
    }

    private void handleCollectRouteResult(CommonBean commonBean) {
        // Code 0 marks the route as saved: the button is restyled and its listener removed, so a
        // second tap sends nothing. Code 36 shows the server message and hides the two-button row.
        // Anything else shows either a network failure (empty response) or the server message.
        if (!commonBean.isNull() && commonBean.getCode() == 0) {
            addRouteButton.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.VISIBLE);
            addRouteButton.setDrawable(getResources().getDrawable(R.drawable.collection_route_selected), 0);
            addRouteButton.setBackgroundResource(R.drawable.bg_collect_newroute_shape);
            addRouteButton.setText(R.string.txt_collected_frequently_used_routes);
            addRouteButton.setOnClickListener(null);
        } else if (!commonBean.isNull() && commonBean.getCode() == 36) {
            ToastUtils.showToast(commonBean.getCodeMsg());
            twoButtonLayout.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast(commonBean.isNull() ? getResources().getString(R.string.net_work_fail) : commonBean.getCodeMsg());
        }
    }

    private void handleLineCountResult(CommonBean commonBean) {
        if (!commonBean.isNull() && commonBean.getCode() == 0) {
            JSONTokener jsonTokener = commonBean.getData();
            try {
                JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(commonBean.isNull() ? getResources().getString(R.string.net_work_fail) : commonBean.getCodeMsg());
        }
    }

    @Override
    public void onServiceDataReceived(CommonBean commonBean) {
        // Responses are matched by request URL, and any other URL is ignored here.
        if (commonBean.urlEquals("api/guest/order/detail")) {
            handleOrderDetailResult(commonBean);
        } else if (commonBean.urlEquals("api/guest/line/count")) {
            handleLineCountResult(commonBean);
        }
    }


    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_add_new_route:
                DialogManager.getInstance().showAddRouteDialog(this, new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String buttonText) {
                        // An empty route name only shows a warning, and no request is sent.
                        if (!TextUtils.isEmpty(buttonText)) {
                            // The loading indicator stays up until one of the two consumers below
                            // dismisses it.
                            ToastUtils.showLoading(OrderInfoActivity.this);
                            routesHelper.collectRoute(orderDetails.getOrderId(), buttonText)
                                    .subscribe(new Consumer<String>() {
                                                   @Override
                                                   public void accept(String s) throws Exception {
                                                       onCollectResponse(s);
                                                   }

                                                   protected void onCollectResponse(String response) throws Exception {
                                                       ToastUtils.dismissLoading();
                                                       // The raw response string is parsed into a
                                                       // CommonBean so that it can be checked by code, like
                                                       // the other results.
                                                       CommonBean commonBean = RequestHelper.parseResponse(response);
                                                       handleCollectRouteResult(commonBean);
                                                   }
                                               },
                                            new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    onCollectError(throwable);
                                                }

                                                protected void onCollectError(Throwable t) throws Exception {
                                                    // On a failed request the loading indicator is
                                                    // dismissed and no message is shown.
                                                    ToastUtils.dismissLoading();
                                                }
                                            });

                        } else {
                            ToastUtils.showToast(getString(R.string.msg_empty_routename_alert));
                        }
                    }
                });
                break;
            case R.id.btn_re_order:
                // Logs the tap with the order's car name and the currently stored city id as a
                // parameter.
                AnalyticsHelper.onEventWithParam(this, "UMENG_ORDERREPEATORDERCLICK", "订单信息页", "车型:" + orderDetails.getCarNameInString() + "城市：" + AppPrefs.getInstance().getCityId());
                // When the order's city matches the currently chosen city, the order form opens
                // prefilled from this order. Otherwise a dialog asks the user to switch city
                // first.
                if (CityHelper.CityEquals(orderDetails.getCityBean(), CityHelper.newInstance().getChoosedCityBeanNoPeripheralCity())) {
                    OrderDetailsNavigator.openOrderDetails(this, orderDetails);
                } else {
                    showReOrderDialog();
                }
                break;
            case R.id.left_btn:
                onBackPressed();
            default:
                break;
        }
    }

    private void showReOrderDialog() {
        // The reorder text is a format string that takes the order's city name and is rendered as
        // HTML.
        Spanned msg = Html.fromHtml(String.format(getString(R.string.reorder_txt), orderDetails.getCityBean().getMCityName()));
        DialogManager.getInstance().showCommonDialog2(this, "", msg, "切换后下单", new DialogManager.PositiveButtonListener() {
            @Override
            public void onPositiveButtonClicked(String buttonText) {
                startCityLocation();
            }
        }, getString(R.string.cancel), null);
    }

    private void startCityLocation() {
        // The 3 tags which page started the city picker. PriceStandardActivity uses 4 and only
        // reacts to CityChangeEvent values from 4.
        startActivity(CityLocationActivity.createIntent(this, 3));
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    @Override
    protected void updateTitle() {
        titleText.setText(R.string.orderinfo_title_orderinfo);
    }

    private void handleOrderDetailResult(CommonBean commonBean) {
        // On success the loading view is hidden, the JSON is parsed into a new bean and
        // onViewReady is rerun. runOnUiThread runs it at once on the main thread, or posts it
        // there from any other thread.
        if (!commonBean.isNull() && commonBean.getCode() == 0) {
            statusView.hideLoading();
            JSONTokener jsonTokener = commonBean.getData();
            try {
                JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
                orderDetails = new OrderDetailsBean(jsonObj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onViewReady();
                    }
                });
            } catch (JSONException e) {
                // A parse error is only logged; the loading view is already hidden, so the page
                // stays empty.
                e.printStackTrace();
            }
        } else {
            // Any non-zero code or empty response shows the failed state, whose retry button calls
            // openOrderDetail again.
            statusView.showLoadFailed();
        }
    }

    private void openOrderDetail(String orderId) {
        // Loading stays visible until handleOrderDetailResult or the error consumer replaces it.
        statusView.showLoading();
        orderHelper.getOrderDetails(this, orderId)
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   onDetailsResponse(s);
                               }

                               protected void onDetailsResponse(String response) throws Exception {
                                   CommonBean commonBean = RequestHelper.parseResponse(response);
                                   handleOrderDetailResult(commonBean);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onDetailsError(throwable);
                            }

                            protected void onDetailsError(Throwable t) throws Exception {
                                // A network or parsing error leaves the page in the failed state
                                // with retry available.
                                statusView.showLoadFailed();
                            }
                        });
    }


    /**
     * Returns null for a null context or an empty id, so callers must check before starting it.
     */
    public static Intent createIntentByOrderId(Context context, String orderId) {
        if (context == null || TextUtils.isEmpty(orderId)) {
            return null;
        }
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("orderid", orderId);
        return intent;
    }

    /**
     * The bean travels as a Serializable extra under "orderbeans", which onViewReady reads before
     * falling back to "orderid".
     */
    public static Intent createIntentByDetails(Context context, OrderDetailsBean bean) {
        if (context == null || bean == null) {
            return null;
        }
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("orderbeans", bean);
        return intent;
    }
}
