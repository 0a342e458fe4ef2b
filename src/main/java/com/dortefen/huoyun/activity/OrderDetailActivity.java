/*
 * Shows one order's details and picks the page fragment that fits the order's state. onViewReady
 * reads the "orderid" extra and calls requestOrderDetails. showOrderDetails parses the answer into
 * orderDetails and, through toModuleOrder, into moduleOrder, and showFragment then places a
 * cancel, complete, finish or transit fragment. Cancel results, bus events, activity results and
 * retry taps all rerun requestOrderDetails, so the page follows the server's latest state.
 * drawRoute puts the route's markers on a map behind the page, and back either returns the order
 * to the caller or opens the order list, depending on from.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.listener.FragmentHost;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.BaseEvent;
import com.dortefen.huoyun.bean.CloseWebActivityEvent;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.event.FavoriteDriverChangeEvent;
import com.dortefen.huoyun.event.OrderRefreshEvent;
import com.dortefen.huoyun.fragment.OrderCanceledFragment;
import com.dortefen.huoyun.fragment.OrderFinishFragment;
import com.dortefen.huoyun.helper.ButtonCheckHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.modules.transit.OrderTransitFragment;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.StringFormatter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.functions.Consumer;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment;
import com.dortefen.huoyun.utils.BeanConverter;
import com.eldabex.app.lib.map.bean.PaddingConfig;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.BaseInfoTagOrder;
import com.eldabex.app.protocol.user.domain.bean.ModuleAdBean;
import com.eldabex.app.protocol.user.domain.bean.ModuleCancelReasonBean;
import com.eldabex.app.protocol.user.domain.bean.ModuleOrder;
import com.eldabex.lib.map.SYMapView;
import com.eldabex.lib.map.bean.Insets;
import com.eldabex.lib.map.bean.SYMarkerOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapRouteView;
import unnamed.OrderDetailCallback;

import org.json.JSONObject;

@Route(path = "/order/detail")
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, FragmentHost,
        ButtonCheckHelper.OnOkClickListener, MapRouteView, OrderDetailCallback {

    /**
     * Set by the autowired injection, then read again from the intent in onViewReady.
     */
    @Autowired
    String orderId;

    /**
     * "DriverChoose" lets the points dialog show once. "orderlist_evaluate_btn" makes back return
     * the order as a result and opens the finish page ready for evaluation.
     */
    @Autowired(name = "from")
    String from = "";

    private RequestLoadingController stateView;

    /**
     * Starts as a bean holding only the id and is replaced by each parsed answer; hasData decides
     * between a toast and the failure view.
     */
    private OrderDetailsBean orderDetails;
    private OrderHelper orderHelper;

    private FragmentManager fragmentManager = null;
    private OrderCanceledFragment canceledFragment = null;// 客户订单已取消
    private OrderFinishFragment finishFragment = null;// 订单完成
    private OrderTransitFragment transitFragment = null;// 订单其他
    // The module pages, shown when the order's details carry their modules.
    private com.dortefen.huoyun.modules.ordercancel.OrderCanceledFragment moduleCanceledFragment = null;
    private OrderCompleteFragment completeFragment = null;
    /**
     * Stays null when toModuleOrder fails, which sends showFragment to the non-module pages.
     */
    private com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean moduleOrder = null;
    /**
     * Created lazily by drawRoute and released in onDestroy.
     */
    private SYMapView mapView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_orderdetail);

        orderHelper = OrderHelper.newInstance();
        stateView = new RequestLoadingController(getWindow());
    }

    @Override
    protected void onViewReady() {

        if (getIntent() != null) {
            // The extras overwrite the injected values; a missing "from" extra leaves from null,
            // which TextUtils.equals handles.
            from = getIntent().getStringExtra("from");
            orderId = getIntent().getStringExtra("orderid");
        }
        // The bean is built even for an empty id, so retry and the event handlers always have an
        // orderDetails to read.
        orderDetails = new OrderDetailsBean(orderId);

        // With no id, no request is sent and the loading view is never shown.
        if (!TextUtils.isEmpty(orderId)) {
            openOrderDetail(orderId);
        }

    }

    /**
     * 加载数据
     */
    private void openOrderDetail(String pOrderId) {
        requestOrderDetails(pOrderId);
        stateView.showLoading();
    }

    // 展示师傅赠送积分dialog
    private void showPointsDialog(final String Points) {
        // from is cleared at once, so later refreshes of the same page never show the dialog
        // again.
        if (TextUtils.equals("DriverChoose", from)) {
            from = "";
            final int pointShowCount = AppPrefs.getInstance().getInt("showpointdialog");
            // The dialog shows only while the stored count is 0. Declining writes count + 1, so 0
            // becomes 1 and later visits skip it; the positive button writes 0, so it can show on
            // the next qualifying visit.
            if (pointShowCount == 0) {
                String commentInfo = StringFormatter.create(getText(R.string.orderdetails_points_title1))
                        .put("points", Points)
                        .build()
                        .toString();

                SpannableStringBuilder spContent = new SpannableStringBuilder(commentInfo);
                // Three spans colour the text around the points value. Example: "get 20 points"
                // with Points "20" gives [0,4) plain, [4,6) highlighted and [6,13) plain; this
                // relies on Points appearing in the formatted text.
                spContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c333333)), 0,
                        commentInfo.indexOf(Points), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ce6454a)),
                        commentInfo.indexOf(Points), commentInfo.indexOf(Points) + Points.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c333333)),
                        commentInfo.indexOf(Points) + Points.length(), commentInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                DialogManager.getInstance().showCommonDialog(this, spContent, "", R.drawable.youhuiquan,
                        getString(R.string.mainpage_hydialog_known), new DialogManager.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClicked(String pTag) {
                                AppPrefs.getInstance().putInt("showpointdialog", 0);
                            }
                        }, getString(R.string.mainpage_hydialog_no), new DialogManager.NegativeButtonListener() {
                            @Override
                            public void onNegativeButtonClicked(String pTag) {
                                AppPrefs.getInstance().putInt("showpointdialog", pointShowCount + 1);
                            }
                        }, Gravity.CENTER);
            }
        }
    }

    @Override
    protected void registerHandlers() {
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A retry tap reloads only in state 2, using the id of the last parsed details.
                if (stateView.getState() == 2 && orderDetails != null) {
                    openOrderDetail(orderDetails.getOrderId());
                }
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                openOrderList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        openOrderList();
        super.onBackPressed();

    }

    private void openOrderList() {
        // The evaluate source gets the order back with RESULT_OK; any other source opens the order
        // list. Both paths finish this page.
        if (TextUtils.equals("orderlist_evaluate_btn", from)) {
            Intent intent = new Intent();
            intent.putExtra("order", orderDetails);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            SYRouter.getInstance().autoLink(this, "/main/orderlist");
            finish();
        }
    }

    @Override
    public void OnOkClick(String pOrderId) {
        // An empty id is ignored; otherwise the order is refreshed.
        if (!TextUtils.isEmpty(pOrderId)) {
            requestOrderDetails(pOrderId);
        }

    }

    /**
     * 订单详情接口
     */
    private void requestOrderDetails(String pOrderId) {
        // On success the raw answer is parsed and handed to showOrderDetails, which picks the
        // page.
        orderHelper.getOrderDetails(this, pOrderId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                CommonBean commonBean = RequestHelper.parseResponse(result);
                showOrderDetails(commonBean);
            }
        }, new Consumer<Throwable>() {
            // Shown details stay and a toast reports the failure. A first load shows the failure view.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (orderDetails != null && orderDetails.hasData()) {
                    ToastUtils.showToast(getString(R.string.net_work_fail));
                } else {
                    stateView.showLoadFailed();
                }
            }
        });
    }

    @Override
    public void onStepEvent(String action, Object... args) {
        // Only this action, with exactly one OrderDetailsBean argument, replaces orderDetails and
        // reloads by its id.
        if ("KRY_THROWODEROUT".equals(action)) {
            if (args.length == 1 && args[0] instanceof OrderDetailsBean) {
                orderDetails = (OrderDetailsBean) args[0];
                requestOrderDetails(orderDetails.getOrderId());
            }
        }
    }

    public void onEventMainThread(OrderStateChangeEvent event) {
        // Only type 1 (a cancel result) is handled; the type 2 events that showFragment posts fall
        // to the default case.
        switch (event.getType()) {
            case 1:
                handleCancelResult(event.getCancelResultCode());
                break;
            default:
                break;
        }
    }

    /**
     * 显示数据至界面
     */

    private void showOrderDetails(CommonBean commonBean) {

        // With details already shown, a null answer toasts the network message and a nonzero code
        // toasts the load-failure message; on a first load either case shows the failure view.
        if (commonBean.isNull() || commonBean.getCode() != 0) {
            if (orderDetails.hasData()) {
                ToastUtils.showToast(commonBean.isNull() ? getString(R.string.net_work_fail)
                        : getString(R.string.requestloading_fail2));
            } else {
                stateView.showLoadFailed();
            }
        } else {
            try {
                // Loading is hidden before parsing, and a parse error brings the failure view
                // back.
                stateView.hideLoading();
                // The data must be a JSON object; any other type throws and lands in the catch.
                JSONObject data = (JSONObject) commonBean.getData().nextValue();
                orderDetails = new OrderDetailsBean(data);
                // Both beans come from the same answer, so the module pages and the older pages
                // see the same order.
                moduleOrder = toModuleOrder(orderDetails, data);
                showFragment(orderDetails);
            } catch (Exception e) {
                stateView.showLoadFailed();
            }
        }
    }

    /**
     * 取消结果
     */
    private void handleCancelResult(int resultCode) {
        // 从服务器获取
        requestOrderDetails(orderDetails.getOrderId());
        // 处理结果
        switch (resultCode) {
            // Every result first refreshes the order. Then -1 shows a network failure, 0 confirms
            // the cancel, 5 and 26 have their own failure messages, and any other code gets a
            // general failure message.
            case -1:
                ToastUtils.showToast(this, getString(R.string.net_work_fail));
                break;
            case 0:
                requestOrderDetails(orderDetails.getOrderId());
                ToastUtils.showToast(getString(R.string.cancel_order_reason_str7));
                break;
            case 5:
                requestOrderDetails(orderDetails.getOrderId());
                ToastUtils.showToast(getString(R.string.faild_cancelOrder));
                break;
            case 26:
                ToastUtils.showToast(getString(R.string.faild_commitCancelorder));
                break;
            default:
                ToastUtils.showToast(getString(R.string.faild_cancelolder));
                break;
        }
    }

    /**
     * 填充fragment
     */

    private void showFragment(OrderDetailsBean orderDetails) {
        // A null bean changes nothing and opens no transaction.
        if (orderDetails == null)
            return;

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 已取消
        if (orderDetails.getOrderState() == OrderEnum.ORDER_STATUS_CANCEL.getValue()
                && moduleOrder != null && moduleOrder.getBaseInfoTagOrders() != null) {
            // Module pages take priority: a cancelled order with baseInfoTagOrders gets the module
            // cancel page. An existing page with the same tag is kept, so refreshes do not rebuild
            // it.
            moduleCanceledFragment = (com.dortefen.huoyun.modules.ordercancel.OrderCanceledFragment) fragmentManager.findFragmentByTag("modulecancel");
            if (moduleCanceledFragment == null) {
                moduleCanceledFragment = com.dortefen.huoyun.modules.ordercancel.OrderCanceledFragment.newInstance(moduleOrder);
                transaction.replace(R.id.layout_fragment_content, moduleCanceledFragment, "modulecancel");
            }
        } else if (orderDetails.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue()
                && !orderDetails.isWaitHuidanOrHuikuan() && moduleOrder != null && moduleOrder.getModuleOrders() != null) {
            // An ended order not awaiting isWaitHuidanOrHuikuan, with moduleOrders present, gets
            // the complete page. Example: ended order, moduleOrder null because conversion failed,
            // so the finish branch below is used.
            completeFragment = (OrderCompleteFragment) fragmentManager.findFragmentByTag("complete");
            // Unlike the other pages, this one is replaced whenever isSameOrder says it shows a
            // different order.
            if (!OrderCompleteFragment.isSameOrder(moduleOrder, completeFragment)) {
                completeFragment = OrderCompleteFragment.newInstance(moduleOrder, false);
                transaction.replace(R.id.layout_fragment_content, completeFragment, "complete");
                // The state-change event with type 2 is posted only when the page is newly placed.
                EventBusHelper.post2(new OrderStateChangeEvent(orderDetails.getOrderId(), orderDetails.getOrderState(),
                        2));
            }
        } else if (orderDetails.getOrderState() == OrderEnum.ORDER_STATUS_CANCEL.getValue()) {
            // Fallback for cancelled orders without module data.
            canceledFragment = (OrderCanceledFragment) fragmentManager.findFragmentByTag("cancel");
            if (canceledFragment == null) {
                canceledFragment = OrderCanceledFragment.newInstance(orderDetails);
                transaction.replace(R.id.layout_fragment_content, canceledFragment, "cancel");
            }
        } else if (orderDetails.getOrderState() == OrderEnum.ORDER_STATUS_END.getValue()) {

            // An ended order still awaiting isWaitHuidanOrHuikuan shows the transit page, as
            // orders that have not ended do.
            if (orderDetails.isWaitHuidanOrHuikuan()) {
                showTransitFragment(transaction, orderDetails);
            } else {
                // goEvaluate is read here, because from decides whether the finish page opens
                // ready to evaluate.
                boolean goEvaluate = TextUtils.equals("orderlist_evaluate_btn", from);
                // 已完成
                finishFragment = (OrderFinishFragment) fragmentManager.findFragmentByTag("finish");
                if (finishFragment == null) {
                    finishFragment = OrderFinishFragment.newInstance(orderDetails, goEvaluate);
                    transaction.replace(R.id.layout_fragment_content, finishFragment, "finish");
                    EventBusHelper.post2(new OrderStateChangeEvent(orderDetails.getOrderId(), orderDetails.getOrderState(),
                            2));

                }
            }
        } else {
            showTransitFragment(transaction, orderDetails);
        }

        // Commits even after the state is saved, because answers can arrive while the activity is
        // in the background; an unchanged transaction commits nothing.
        transaction.commitAllowingStateLoss();
        // Checked after every successful show, but showPointsDialog only acts for the
        // "DriverChoose" source.
        if (orderDetails.getDriver().isFreshDriver()) {
            showPointsDialog(orderDetails.getDriver().getNewDriverScore());
        }
    }

    private void showTransitFragment(FragmentTransaction pTransaction, OrderDetailsBean pOrderDetails) {
        transitFragment = (OrderTransitFragment) fragmentManager.findFragmentByTag("transit");
        // An existing transit page gets the fresh bean instead of being replaced, so its view is
        // kept.
        if (transitFragment == null) {
            transitFragment = OrderTransitFragment.newInstance(pOrderDetails);
            pTransaction.replace(R.id.layout_fragment_content, transitFragment, "transit");

        } else {
            transitFragment.setOrderDetailsBean(pOrderDetails);
        }
    }

    /**
     * The order as the module pages read it: the details shown here plus the module lists of the
     * answer (null when the answer has none).
     */
    private com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean toModuleOrder(OrderDetailsBean details, JSONObject data) {
        try {
            // The base fields come from the parsed bean; the module lists are then read from the
            // raw JSON with fastjson.
            com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean order = BeanConverter.convert(details,
                    com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean.class);
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(data.toString());
            // A missing key leaves the list null, and the null lists are what steer showFragment
            // away from the module pages.
            order.setModuleOrders(json.containsKey("moduleOrders") ? json.getJSONArray("moduleOrders").toJavaList(ModuleOrder.class) : null);
            order.setBaseInfoTagOrders(json.containsKey("baseInfoTagOrders") ? json.getJSONArray("baseInfoTagOrders").toJavaList(BaseInfoTagOrder.class) : null);
            order.setModuleAdBeanList(json.containsKey("moduleAdBeanList") ? json.getJSONArray("moduleAdBeanList").toJavaList(ModuleAdBean.class) : null);
            order.setModuleCancelReasonBean(json.getObject("moduleCancelReasonBean", ModuleCancelReasonBean.class));
            order.setCscenter(json.getString("cscenter"));
            return order;
        } catch (Exception e) {
            e.printStackTrace();
            // Any error returns null instead of a partly filled bean.
            return null;
        }
    }

    /**
     * A module page fetched the order again: the activity keeps the fresh details.
     */
    @Override
    public void onOrderDetailLoaded(String data, com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean order) {
        // An empty answer is ignored. The fresh details are stored without calling showFragment,
        // so the shown page is not changed.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            orderDetails = new OrderDetailsBean(json);
            moduleOrder = toModuleOrder(orderDetails, json);
        } catch (Exception e) {
            // A parse error leaves the previous beans unless the first assignment already
            // succeeded.
            e.printStackTrace();
        }
    }

    /**
     * Shows the map behind the page with the route's start and end, clear of the page's cards.
     */
    @Override
    public void drawRoute(List<AddressBean> addresses, PaddingConfig padding, boolean isNavi) {
        // The map is found, created and shown on the first call only; onCreate gets no saved
        // state.
        if (mapView == null) {
            mapView = (SYMapView) findViewById(R.id.syMapView);
            mapView.onCreate(null);
            mapView.setVisibility(View.VISIBLE);
        }
        // Old markers are cleared, so each call shows only the current route.
        mapView.clear();
        List<SYMarkerOptions> markers = new ArrayList<SYMarkerOptions>();
        for (int i = 0; i < addresses.size(); i++) {
            AddressBean address = addresses.get(i);
            markers.add(new SYMarkerOptions().setLatitude(address.getLat()).setLongitude(address.getLng())
                    .setColor(i == 0 ? R.drawable.map_startadd : R.drawable.map_endadd));
        }
        // The padding becomes map insets, so the markers fit the space the page's cards leave
        // free.
        mapView.addMarkers(markers, new Insets(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom()), isNavi);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            // The map is released before the activity's own teardown.
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 1 refreshes only when the returned "orderState" (0 when absent) differs from
            // the shown state; request 0 refreshes when "orderStateChanged" is true. Both assume a
            // RESULT_OK carries data.
            if (requestCode == 1) {
                int orderState = data.getIntExtra("orderState", 0);
                if ((orderDetails != null) && (orderDetails.getOrderState() != orderState)) {
                    requestOrderDetails(orderDetails.getOrderId());
                }
            } else if (requestCode == 0) {
                boolean orderStateChanged = data.getBooleanExtra("orderStateChanged", false);
                if (orderStateChanged) {
                    requestOrderDetails(orderDetails.getOrderId());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建Intent
     */
    public static Intent createIntent(Context pContext, String pOrderId) {
        // An empty from means none of the special source behaviours apply.
        return createIntent(pContext, pOrderId, "");
    }

    /**
     * 创建Intent
     *
     * @param from     来源
     */
    public static Intent createIntent(Context pContext, String pOrderId, String from) {
        Intent intent = new Intent(pContext, OrderDetailActivity.class);
        // These keys match what onViewReady and the injection read.
        intent.putExtra("orderid", pOrderId);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // These two events refresh the order shown here; an OrderRefreshEvent refreshes by its own
        // id, which can differ from the current order.
        if ((event instanceof CloseWebActivityEvent) || (event instanceof FavoriteDriverChangeEvent)) {
            requestOrderDetails(orderDetails.getOrderId());
        } else if (event instanceof OrderRefreshEvent) {
            OrderRefreshEvent orderRefreshEvent = (OrderRefreshEvent) event;
            requestOrderDetails(orderRefreshEvent.getOrderId());
        }
    }
}
