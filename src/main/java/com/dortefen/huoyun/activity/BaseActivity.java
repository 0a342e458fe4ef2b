/*
 * Base for the app's pages. onCreate builds each page through a fixed chain of overridable hooks,
 * and shared lifecycle code handles title-bar clicks, page tracking, a fixed font scale and coupon
 * prompts. onCreate runs initContentView, then findViews, then registerHandlers. It then posts
 * onViewReady and updateTitle to run after it returns, so subclasses fill in layout, views and
 * listeners before any title is set. The preference "couponActivityFlag" is moved between states
 * by onActivityResult and read back in onResume. checkUnpaidOrders asks the order API for unpaid
 * orders, then opens the order pages, shows a dialog, or calls the caller's callback.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.BaseEvent;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.CouponActivityLoader;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.views.DrawableCenterButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Title-bar views set by findViews; each is null when the current layout has no view with its
     * id.
     */
    protected DrawableCenterButton leftButton;
    protected TextView rightButton;
    protected TextView titleText;
    // Names the older pages use for the same title bar views
    protected View backView, backButton;
    protected TextView rightView, rightText;
    protected TextView titleView, txtTitle, titleTv;
    protected Resources resources;
    protected UserHelper userManager = UserHelper.newInstance();
    /**
     * Created by the first observe call and reused after that, so every observer of this page
     * shares one instance.
     */
    private WhiteBoard whiteBoard;

    /**
     * 不是任务栈根页面且由桌面图标启动时，直接结束当前页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is added before the early-finish check below, so even a page that closes at
        // once stays in ActivityStack until onDestroy removes it.
        ActivityStack.getInstance().addActivity(this);
        // A launcher MAIN intent reaching a page that is not its task's root closes this new
        // instance and leaves the pages beneath it in front. Returning skips all setup, so
        // onDestroy must cope with a page whose views and hooks never ran.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(Intent.ACTION_MAIN, intent.getAction())) {
                finish();
                return;
            }
        }

        SYRouter.getInstance().bindActivity(this);
        resources = getResources();
        // Order matters: the content view and its hooks come first, findViews needs the inflated
        // layout, and registerHandlers may use both the views and the extras read in initExtras.
        initContentView();
        findViews();
        registerHandlers();

        // Posted to a later main-thread pass, so onViewReady and updateTitle run after this
        // onCreate and any subclass code after super.onCreate have finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onViewReady();
                updateTitle();
            }
        });
        // Pages opt in by overriding shouldInjectSuper. onDestroy unregisters only when
        // registration is found, which also covers the early-finish path.
        if (shouldInjectSuper()) {
            EventBusHelper.register2(this);
        }
    }

    /**
     * 是否注册事件总线
     */
    protected boolean shouldInjectSuper() {
        // With the default false, onEventMainThread is only reached on pages that override this to
        // return true.
        return false;
    }

    /**
     * 初始化View的内容
     */
    protected void initContentView() {
        // Runs the older hook names in this fixed order; a page overrides whichever it uses and
        // the rest stay empty.
        initExtras();
        initLayout();
        initContent();
        initView();
        initViews();
    }

    // Hooks of the older pages, run by initContentView, registerHandlers and updateTitle
    protected void initExtras() {
    }

    protected void initLayout() {
    }

    protected void initContent() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void initTitle() {
    }

    protected void initTitleBar() {
    }

    /**
     * View 挂载完成后调用
     */
    protected void onViewReady() {

    }

    /**
     * Handler 注册
     */
    protected void registerHandlers() {
        // Listener hooks run before the data hooks, so initData and loadData run after click
        // handlers have been set.
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        initData();
        loadData();
    }

    /**
     * 点击事件回调
     */
    protected void onClickListener(View v) {

    }

    /**
     * 更新界面上的标题
     */
    protected void updateTitle() {
        // Reached from the posted runnable in onCreate, so title hooks see the views found by
        // findViews.
        initTitle();
        initTitleBar();
    }

    /**
     * Events posted to this page under the key.
     */
    public Observable observe(String key) {
        if (whiteBoard == null) {
            whiteBoard = new WhiteBoard();
        }
        // Each key gives its own stream, all taken from the same WhiteBoard.
        return whiteBoard.observe(key);
    }

    // 查找标题栏控件并设置点击事件
    protected void findViews() {
        // Any lookup may return null; only non-null buttons get this activity as their click
        // listener.
        leftButton = findViewById(R.id.left_btn);
        rightButton = findViewById(R.id.right_btn);
        titleText = findViewById(R.id.title_text);

        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
        // Chained assignments make each group of older aliases point at the same view object, so
        // backView, backButton and leftButton can be used interchangeably; all are null when the
        // id is missing.
        backView = backButton = leftButton;
        rightView = rightText = rightButton;
        titleView = txtTitle = titleTv = titleText;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The left title button always acts as Back. Every other click, including the right
            // button, goes to onClickListener unless a subclass replaced that button's listener.
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                onClickListener(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, then page tracking, then the font reset and coupon check.
        // Writing fontScale 1.0 back through updateConfiguration on every resume discards any
        // system font-size change, so text is always measured at normal size.
        super.onResume();
        // Analytics and LogReporter are both skipped when shouldTrackPage returns false. onPause
        // makes the same check, so resume and pause calls stay paired.
        if (shouldTrackPage()) {
            if (AnalyticsHelper.autoPageTracking) {
                AnalyticsHelper.onActivityResume(this);
            }
            LogReporter.getInstance().logContextEvent(this);
        }
        //禁止调整字体大小
        final Resources resources = getResources();
        //获取设置对象
        final Configuration config = resources.getConfiguration();
        //获取屏幕密度
        final DisplayMetrics dm = resources.getDisplayMetrics();
        //字体大小固定为正常大小
        config.fontScale = 1.0f;
        //设定到所有资源对象上
        resources.updateConfiguration(config, dm);

        // Flag states as used here: 0 triggers nothing, 1 loads coupons on each resume, and 2
        // skips one load and falls back to 1. Example: with the flag at 1, a listed request code
        // in onActivityResult sets it to 2. The resume that follows writes 1 without loading, and
        // the resume after that calls loadCoupon.
        if (shouldCheckCouponFlag()) {
            //根据充值后的标记加载优惠活动
            int couponActivityFlag = AppPrefs.getInstance().getInt2("couponActivityFlag");
            if (couponActivityFlag == 2) {
                AppPrefs.getInstance().putInt2("couponActivityFlag", 1);
            } else if (couponActivityFlag == 1) {
                CouponActivityLoader.getInstance().loadCoupon(this);
            }
        }

    }

    /**
     * 是否检查活动的卡券
     * @return true需要检查 false不需要检查
     */
    protected boolean shouldCheckCouponFlag() {
        // Pages that override this to false skip the coupon check, so their resumes leave the flag
        // unchanged.
        return true;
    }

    /**
     * 是否需要统计该页面停留时长
     * @return true需要抓取 false不需要抓取
     */
    protected boolean shouldTrackPage() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldTrackPage()) {
            if (AnalyticsHelper.autoPageTracking) {
                AnalyticsHelper.onActivityPause(this);
            }
            LogReporter.getInstance().logContext(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The page leaves ActivityStack and the event bus before super.onDestroy tears down the
        // activity.
        ActivityStack.getInstance().removeActivity(this);
        if (EventBusHelper.isRegistered2(this)) {
            EventBusHelper.unregister2(this);
        }
        super.onDestroy();
    }

    public void closeActivity() {
        finish();
    }

    /**
     *
     * @param forceShow true ： 有未支付订单时直接跳转到订单页     false : 弹框提示
     * @param callback 没有需要处理的未支付订单时回调
     */
    protected void checkUnpaidOrders(final boolean forceShow, final UnpaidOrderCallback callback) {
        // Without a uid no request is made, and the callback fires at once.
        String uid = UserHelper.newInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the handlers below may open pages and dialogs.
        ApiRetrofit.getInstance().create(OrderApi.class).getUnPaidOrder(uid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String s) throws Exception {
                        CommonBean commonBean = RequestHelper.parseResponse(s);
                        // A null response or a nonzero code counts as no unpaid orders and only
                        // completes the callback.
                        if (!commonBean.isNull() && commonBean.getCode() == 0) {
                            try {
                                JSONObject jsonObject = (JSONObject) commonBean.getData().nextValue();
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("orderids");
                                    // makeOrderFlag is -1 when the field is absent, so only an
                                    // explicit 1 from the server forces handling.
                                    int makeOrderFlag = jsonObject.optInt("makeOrderFlag", -1);
                                    //order list is not empty
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        Boolean flag = AppPrefs.getInstance().getBoolean3("isShowUnpaidOrderDialog", false);
                                        // Orders are handled when the server sends makeOrderFlag
                                        // 1, the caller passes forceShow, or the stored
                                        // isShowUnpaidOrderDialog flag is true. Otherwise the
                                        // callback runs. On the handling path the callback is not
                                        // called at all.
                                        if (1 == makeOrderFlag || forceShow || flag) {
                                            handleUnpaidOrders(jsonArray, forceShow);
                                        } else {
                                            if (callback != null) {
                                                callback.onComplete();
                                            }
                                        }
                                        // Cleared after any non-empty list, whichever branch ran,
                                        // so a stored request to show the dialog applies to a
                                        // single check.
                                        AppPrefs.getInstance().putObject("isShowUnpaidOrderDialog", false);
                                    } else {
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed data is printed and then treated like an empty result.
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) throws Exception {
                        // Network and delivery errors only complete the callback, so the caller
                        // proceeds as if there were no orders.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    private void handleUnpaidOrders(JSONArray orderIds, boolean forceShow) {
        // With forceShow, exactly one order opens its detail page and two or more open the list.
        // The caller only gets here with at least one order.
        if (forceShow) {//务必分清orderIds.length>1 和 >=1 的区别
            if (orderIds.length() == 1) {
                String orderId = orderIds.optString(0);
                openOrderDetail(orderId);
            } else {
                openOrderList();
            }
        } else {
            showUnpaidOrderDialog(orderIds);
        }
    }

    private void showUnpaidOrderDialog(final JSONArray orderIds) {
        if (orderIds == null) {
            return;
        }
        if (orderIds.length() > 0) {
            // The count is captured when the dialog is shown, so both buttons act on that number.
            final int count = orderIds.length();
            DialogManager.getInstance().showUnPaidDialog(this, orderIds.length(), new DialogManager.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClicked(String text) {
                    // With several orders the list opens and the log gets an empty order id. With
                    // one order its detail page opens and its id is logged.
                    if (count > 1) {
                        //go order list
                        logOrderEvent("click_pay_button", "", "order_not_paid");
                        openOrderList();
                    } else if (count == 1) {
                        // go order detail
                        openOrderDetail(orderIds.optString(0));
                        logOrderEvent("click_pay_button", orderIds.optString(0), "order_not_paid");
                    }
                }
            }, new DialogManager.NegativeButtonListener() {
                @Override
                public void onNegativeButtonClicked(String text) {
                    // The negative button only logs, with an empty id for several orders or the
                    // single order's id.
                    if (count > 1) {
                        logOrderEvent("click_clos_not_pay", "", "order_not_paid");
                    } else if (count == 1) {
                        logOrderEvent("click_clos_not_pay", orderIds.optString(0), "order_not_paid");
                    }
                }
            });
        }
    }

    /**
     * 用户行为的log
     * @param ClickableElements 事件名
     * @param orderId 订单id
     * @param orderNotPaid 页面名
     */
    public void logOrderEvent(String ClickableElements, String orderId, String orderNotPaid) {
        // A blank event name drops the log entirely; an empty orderId is still sent as is.
        if (StringUtils.isEmptyOrNull(ClickableElements)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_type", "navigation");
        map.put("page_name", orderNotPaid);
        map.put("log_type", "order_process");
        map.put("order_id", orderId);

        LogReporter.getInstance().logMap(ClickableElements, map);
    }

    /**
     * 进入订单列表
     */
    private void openOrderList() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        SYRouter.getInstance().autoLink(this, "/main/orderlist", bundle);
    }

    /**
     * 进入指定订单的详情页
     *
     * @param orderId 订单id
     */
    private void openOrderDetail(String orderId) {
        // An empty id opens nothing.
        if (!TextUtils.isEmpty(orderId)) {
            startActivity(OrderDetailActivity.createIntent(this, orderId));
        }
    }

    /**
     * 事件回调
     *
     * @param baseEvent 事件
     */
    public void onEventMainThread(BaseEvent baseEvent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results change the flag, and only when it is nonzero, so a flag of 0 is
        // never raised here.
        if (resultCode == RESULT_OK) {
            // Keeps the low 16 bits, so a code that FragmentActivity has marked in its upper bits
            // for a fragment request still matches these cases.
            switch (requestCode & 0xFFFF) {
                // Codes 5, 7, 10, 14, 15 and 17 set state 2, which skips the next coupon load;
                // codes 6, 8, 9 and 11 set state 1; all other codes leave the flag as it is.
                case 5:
                case 7:
                case 10:
                case 14:
                case 15:
                case 17:
                    int couponActivityFlag = AppPrefs.getInstance().getInt2("couponActivityFlag");
                    if (couponActivityFlag != 0) {
                        AppPrefs.getInstance().putInt2("couponActivityFlag", 2);
                    }
                    break;
                case 6:
                case 8:
                case 9:
                case 11:
                    int couponFlag = AppPrefs.getInstance().getInt2("couponActivityFlag");
                    if (couponFlag != 0) {
                        AppPrefs.getInstance().putInt2("couponActivityFlag", 1);
                    }
                    break;
            }
        }
    }

    /**
     * Called at most once per checkUnpaidOrders, and only when no order page or dialog is opened.
     */
    public interface UnpaidOrderCallback {
        void onComplete();
    }

    /**
     * 关闭软件盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null while the window has no decor yet, so nothing is created just
        // to hide the keyboard.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }
}
