/*
 * Drives the home page and its order-confirmation state: a scrollable card list (an OffsetLayout
 * fed by MainCardPagerAdapter), notice and ad banners, and a top view that slides away as the
 * cards scroll up. pageMode selects the state; refreshMainCards rebuilds mainCards for it,
 * buildDisplayCards appends config-driven ad cards and the estimate card, and the adapter then
 * receives displayCards. Most traffic runs over two WhiteBoard buses: activityBus comes from the
 * host MainActivity, localBus is owned here and shared with the adapter and estimate view, and
 * initView relays events between them. The lifecycle order matters: onCreate wires buses and the
 * presenter, initView looks up views and subscribes, onViewReady creates the adapter and first
 * card list, and onDestroy undoes the registrations.
 */
package com.dortefen.huoyun.modules.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.constants.ConfigCenterConstants;
import com.eldabex.app.protocol.user.constants.WhiteBoardEventKey;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.NavigateEnum;
import com.eldabex.app.protocol.user.domain.bean.OrderConfigBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;
import com.dortefen.configcenter.bean.ConfigBean;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.activity.SpecialRequirementActivity;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.modules.business.estimatenew.view.EstimateView;
import com.dortefen.huoyun.views.OffsetLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressCache;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.BannerJumpHelper;
import unnamed.DateFormatter;
import com.dortefen.huoyun.utils.FeatureFlags;
import unnamed.IdListConverter;
import com.squareup.picasso.Picasso;
import unnamed.LoadingController;
import unnamed.MainCardPagerAdapter;
import unnamed.MainPageHost;
import unnamed.MainPageListener;
import unnamed.MainPagePresenter;
import unnamed.OrderSession;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.AppPrefs;
import unnamed.ResultCallback;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import unnamed.ScheduleTimeChecker;
import unnamed.TimerController;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.ViewAnimator;

@PageInfo(pageName = "lahuo_home", pageType = "lahuo_home")
public class MainPageNewFragment extends LazyFragment<MainPagePresenter> implements View.OnClickListener, MainPageListener {

    /**
     * Created in onCreate, handed to the card adapter and estimate view in onViewReady, and
     * cleared in onDestroy; activityBus instead belongs to MainActivity and outlives this page.
     */
    protected WhiteBoard localBus;
    public WhiteBoard activityBus;
    private String logTag = "MainPageNewFragment";
    private MainCardPagerAdapter cardAdapter;
    //需要显示的主要控件
    List<MainCardViewBean> mainCards = new ArrayList<>();
    /**
     * mainCards followed by ad cards and, while the estimate view is visible, the estimate card;
     * this is the list the adapter gets, and buildDisplayCards rebuilds it from scratch on each
     * call.
     */
    List<MainCardViewBean> displayCards = new ArrayList<>();
    private ImageView lottieImage;
    private ImageView closeButton;
    private ImageView noticeImage;
    private ImageView noticeCloseImage;

    private Button locationButton;
    private TextView noticeText;
    private int statusBarHeight;
    private OffsetLayout scrollLayout;
    private View leftButton;
    /**
     * Tracks whether updateTitleOnScroll has slid topView up, so each direction's animation runs
     * once per threshold crossing instead of on every scroll event.
     */
    private boolean titleHidden;
    /**
     * Last flag showNotice recorded in mode 0; refreshMainCards passes it back in so a rebuild
     * keeps the notice state.
     */
    private boolean noticeShown;
    /**
     * Step in dp used when address items change and as the base unit of the scroll offset in
     * adjustScrollForMode.
     */
    private int scrollStepDp = 55;
    private ConstraintLayout noticeLayout;
    private Activity activity;
    private ViewStub noticeStub;
    View noticeView;
    View topAdView;
    private View topView;
    /**
     * Cleared by SytClickListener once its notice is tapped, which makes SytNoticeListener ignore
     * later show events; refreshMainCards sets it back to true in mode 1.
     */
    boolean canShowNotice = true;
    private EstimateView estimateView;

    private String remarkText = "";
    private String selectedIds = "";
    private boolean favDriverOpen = false;
    private boolean chooseDriverEnabled = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private CityBean currentCity;
    /**
     * Stays -1 until restorePayMode parses a code or onPayModeChanged supplies one.
     */
    private int payModeCode = -1;
    MainPageHost mainPageHost;
    private LoadingController statusBarHelper;

    public static String sendDefaultBusinessKey = "send_default_business_code";
    public static String addressListKey = "address_list";
    public static String mapCenterInfoKey = "map_center_info";
    OrderSession orderSession;
    public static String showWeightDialogKey = "show_weight_dialog_key";
    public static String weightDialogResultKey = "weight_dialog_result_key_quick";
    private boolean cardsLoaded = false;
    /**
     * Set by buildDisplayCards and read later in the same refreshMainCards call by
     * adjustScrollForBanners.
     */
    private boolean hasBanners = false;

    /**
     * 0 is the home state and 1 the confirm-order state, as trackPageView reports them; it becomes
     * 1 when the address list holds more than one entry and returns to 0 only through
     * onBackPressed.
     */
    private int pageMode = 0;
    /**
     * Mode before the latest change; adjustScrollForMode compares it with pageMode so a page view
     * is reported only when the mode actually changed.
     */
    private int lastPageMode = 0;
    /**
     * The bus subscriptions made in initView; they go with the page when it is destroyed.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Fields are set before super.onCreate, and the host must be a MainActivity that also
     * implements MainPageHost, or the casts throw ClassCastException. The presenter is created
     * after super.onCreate and asked for the order config at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        orderSession = AddressCache.getSession();
        activity = getActivity();
        activityBus = ((MainActivity) getActivity()).getActivityEventSender();
        localBus = new WhiteBoard();
        mainPageHost = (MainPageHost) getActivity();
        AnalyticsTracker.getInstance().registerPage("order_homepage", "page_type", "b_order_homepage");
        super.onCreate(savedInstanceState);
        ConfigCenterManager.getInstance().addOnDataChangeListener(configChangeListener);
        presenter = new MainPagePresenter(this);
        presenter.loadOrderConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_page_new;
    }

    /**
     * The visible branch needs rootView because postMainCardHeight and trackPageView touch views;
     * the hidden branch stops the shared timer and reports the hide together with the current
     * estimate id.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            //当前可见
            if (rootView != null) {
                postMainCardHeight();
                trackPageView();
            }
        } else {

            TimerController.stop();
            Map<String, String> map = new HashMap<>();
            map.put("estimate_id", OrderHelper.estimateId);
            AnalyticsTracker.getInstance().trackPageHide(getClass().getName(), toString(), map);
        }
    }

    /**
     * Showing the page restores the host header; hiding it stops TimerController, as onPause and
     * the invisible branch of setUserVisibleHint also do.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            mainPageHost.setHeaderVisible(true, this);
        } else {

            TimerController.stop();
        }
    }

    /**
     * A non-null rootView means initView ran, so scrollLayout is set; the listener removed here
     * may already have removed itself in onGlobalLayout.
     */
    @Override
    public void onDetach() {
        if (rootView != null) {
            scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDetach();
    }

    /**
     * Rebuilds the card list for the current pageMode, hands it to the adapter, fixes the scroll
     * position and stores the mode in the shared order session. Both modes start with cards 5, 4
     * and 1; mode 1 then appends 15 (only while the feature flag is on) and 13, so mode 1 yields
     * 5,4,1,15,13 or 5,4,1,13 before buildDisplayCards adds ads and the estimate card.
     */
    private void refreshMainCards() {
        cardsLoaded = true;
        mainCards.clear();
        if (pageMode == 0 || pageMode == 1) {
            showNotice(noticeShown);
            mainPageHost.setHeaderVisible(true, this);
            MainCardViewBean mainCardViewBean = new MainCardViewBean();
            mainCardViewBean.setKey(5);
            mainCards.add(mainCardViewBean);

            MainCardViewBean mainCardViewBean1 = new MainCardViewBean();
            mainCardViewBean1.setKey(4);
            mainCards.add(mainCardViewBean1);

            MainCardViewBean mainCardViewBean2 = new MainCardViewBean();
            mainCardViewBean2.setKey(1);
            mainCards.add(mainCardViewBean2);
            if (cardsLoaded) {
                estimateView.setVisibility(View.VISIBLE);
            } else {
                estimateView.setVisibility(View.GONE);
            }
        }
        if (pageMode == 1) {
            canShowNotice = true;
            estimateView.setVisibility(View.VISIBLE);
            // Runs after the setHeaderVisible(true) above, so in mode 1 the header ends up hidden.
            mainPageHost.setHeaderVisible(false, this);

            if (FeatureFlags.isEnabled("t20190703_1003")) {
                MainCardViewBean mainCardViewBean5 = new MainCardViewBean();
                mainCardViewBean5.setKey(15);
                mainCards.add(mainCardViewBean5);
            }

            MainCardViewBean mainCardViewBean4 = new MainCardViewBean();
            mainCardViewBean4.setKey(13);
            mainCards.add(mainCardViewBean4);

            // Reapplied on every mode-1 rebuild so the session's pay mode matches the stored code
            // and the current order config.
            restorePayMode();

        }
        //添加广告
        buildDisplayCards();
        refreshLottieEntry();
        // Reserves dp2px(74) at the bottom while the estimate view is visible and nothing
        // otherwise.
        scrollLayout.setBottomSpace(2, estimateView.getVisibility() == View.VISIBLE ? ToastUtils.dp2px(activity, 74) : 0);

        // The adapter exists only after onViewReady; earlier calls still rebuild the lists, and
        // onViewReady's own call to this method hands them over.
        if (cardAdapter != null) {

            cardAdapter.setData(displayCards);
        }

        postMainCardHeight();
        // The home-mode scroll depends on hasBanners, which buildDisplayCards has just refreshed.
        if (pageMode == 0) {
            adjustScrollForBanners();
        } else {
            adjustScrollForMode();
        }

        AddressCache.getSession().setPageMode(pageMode);

    }

    /**
     * Pulls the card list up to at least a mode-dependent offset and never scrolls it back down
     * when it is already further. The base is 2.5 steps of scrollStepDp; pool car types use 2.0
     * and large screens 3.5. If dp2px(55) returns 165, the offset is (int)(2.5*165) = 412, or 330
     * for pool and 577 on a large screen.
     */
    private void adjustScrollForMode() {
        double offsetMultiplier = 2.5;
        //判断是否是拼车，决定滑动高度
        if (AddressCache.getSession().getCarType() != null && AddressCache.getSession().getCarType().getPacketCarFlag() == APPConfig.TYPE_POOL) {
            offsetMultiplier = 2.0;
        } else if (isLargeScreen()) {
            offsetMultiplier = 3.5;
        }
        int offset = (int) (offsetMultiplier * ToastUtils.dp2px(activity, scrollStepDp));

        if (scrollLayout.getScrollY() < offset) {
            scrollLayout.scrollToOffset(0, offset);
        }

        //页面统计
        if (lastPageMode != pageMode) {
            trackPageView();
        }
        // lastPageMode is updated only after the comparison, so the next call sees this mode as
        // the previous one.
        lastPageMode = pageMode;
        AddressCache.getSession().setPageMode(pageMode);
    }

    /**
     * With ad banners the list is pulled up to at least dp2px(40); without them the scroll is
     * reset.
     */
    private void adjustScrollForBanners() {
        if (hasBanners) {
            int offset = ToastUtils.dp2px(activity, 40);
            if (scrollLayout.getScrollY() < offset) {
                scrollLayout.scrollToOffset(0, offset);
            }
        } else {
            scrollLayout.resetScroll();
        }
    }

    /**
     * Reports the home page name in mode 0 and the confirm-order name otherwise; called on
     * becoming visible and on mode changes.
     */
    private void trackPageView() {
        String pageName = pageMode == 0 ? "lahuo_home" : "lahuo_confirm_order";
        String pageType = pageMode == 0 ? "lahuo_home" : "lahuo_confirm_order";
        AnalyticsTracker.getInstance().trackPageShow(getClass(), toString(), pageName, pageType);
    }

    /**
     * Converts the screen height from px to dp and counts anything above 800 dp as a large screen.
     */
    private boolean isLargeScreen() {
        int width = ToastUtils.px2dp(getContext(), ToastUtils.getScreenHeight((Activity) getContext()));
        Log.d("scree", width + "");
        return width > 800;
    }

    @Override
    protected void initView() {
        Log.i("TEST--", "initView-----1111");
        noticeStub = (ViewStub) rootView.findViewById(R.id.stub_notice_cartype);
        noticeView = rootView.findViewById(R.id.v_notice);
        topView = rootView.findViewById(R.id.top_view);
        topAdView = rootView.findViewById(R.id.iv_top_ad);
        // The insurance banner shows unless CloseInsuranceClickListener stored today's date under
        // insure_close_date, so once closed it stays hidden until DateFormatter.today returns a
        // different value.
        if (!AppPrefs.getInstance().getString("insure_close_date").equals(DateFormatter.today())) {
            topAdView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_insure_close).setOnClickListener(new CloseInsuranceClickListener(this));
        }
        statusBarHeight = ToastUtils.getStatusBarHeight(activity);
        statusBarHelper = new LoadingController(activity.getWindow());
        scrollLayout = (OffsetLayout) rootView.findViewById(R.id.main_activity_scroll_down_layout);
        // rootView stays hidden while views are looked up and listeners set, and is shown again
        // once the scroll layout is configured.
        rootView.setVisibility(View.GONE);
        locationButton = (Button) rootView.findViewById(R.id.locationBtn);
        leftButton = rootView.findViewById(R.id.left_btn);
        lottieImage = (ImageView) rootView.findViewById(R.id.lottieAnimationView);
        estimateView = (EstimateView) rootView.findViewById(R.id.view_estimate);
        // The stored visibility defaults to GONE; setCouponVisibility writes it back and attaches
        // the login listener.
        setCouponVisibility(AppPrefs.getInstance().getInt("SP_NEW_COUPON", View.GONE));
        locationButton.setOnClickListener(new LocationClickListener(this));
        topAdView.setOnClickListener(this);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        // Each layout pass of the offset layout re-sends the card height after
        // postMainCardHeight's delay and turns animation back on, undoing the setAnim(false) calls
        // made before programmatic offset changes.
        scrollLayout.setmOnLayoutListener(new OffsetLayout.OnOffsetLayoutListener() {

            @Override
            public void onOffsetLayout(int offsetL) {
                Log.i("setmOnLayoutListener", "offsetL:" + offsetL);
                postMainCardHeight();
                scrollLayout.setAnim(true);
            }
        });
        rootView.setVisibility(View.VISIBLE);

        // The subscriptions below mostly relay events between the activity bus and the local bus,
        // activity-side keys usually carrying a main_ prefix; each goes into subscriptions so
        // onDestroy can drop them all together.
        subscriptions.add(activityBus.observe("to_get_price").subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                localBus.send("to_get_price", "");
            }
        }));

        subscriptions.add(localBus.observe("mfragment_page_change").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                activityBus.send("main_fragment_page_change", (Bundle) o);
            }
        }));

        // Index 1 maps to order time type 0 and any other index to 1; sendDefaultOrderInfo sends
        // the inverse (type 1 becomes index 2, anything else index 1), so a stored type
        // round-trips. The adapter is refreshed so cards redraw with the new type.
        subscriptions.add(localBus.observe("use_car_time_change2_quick").subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) throws Exception {
                if (index == 1) {
                    AddressCache.getSession().setOrderTimeType(0);
                } else {
                    AddressCache.getSession().setOrderTimeType(1);
                }
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged();
                }
            }
        }));

        //订单设置默认kv
        subscriptions.add(activityBus.observe(sendDefaultBusinessKey).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                localBus.send(sendDefaultBusinessKey, integer.intValue());
            }
        }));
        subscriptions.add(localBus.observe("request_map_start_address").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                activityBus.send("main_request_map_start_address", "");
            }
        }));
        subscriptions.add(activityBus.observe("main_map_center_info").subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                localBus.send(mapCenterInfoKey, (PoiInfoBean) o);
            }
        }));
        // Address list changes go to the activity first. A list with more than one entry switches
        // to mode 1; only the switch from mode 0 resets the order session, the stored order status
        // and the cards, while every such list requests fresh order info. Lists of zero or one
        // entries change nothing, so leaving mode 1 goes through onBackPressed.
        subscriptions.add(localBus.observe(addressListKey).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                //订单地址改变
                activityBus.send("main_address_list", (ArrayList) o);
                ArrayList list = (ArrayList) o;

                if (list != null && list.size() > 1) {
                    lastPageMode = pageMode;
                    pageMode = 1;
                    if (lastPageMode == 0) {
                        AddressCache.getSession().resetOrder();
                        AppPrefs.getInstance().setOrderStatus(0);
                        refreshMainCards();
                    }
                    refreshOrderInfo();
                }
            }
        }));

        //--------------------------------订单相关状态 ----------------------

        subscriptions.add(activityBus.observe("main_order_detail_data_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) {
                try {
                    localBus.send("order_detail_data_key", (OrderDetailsBean) data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));
        // The position arrives as a boxed int; a payload of another type fails the cast and is
        // swallowed by the catch.
        subscriptions.add(localBus.observe("adress_item_change_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    int position = (int) data;
                    handleAddressItemChange(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        subscriptions.add(localBus.observe("show_notice_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof Boolean) {
                        showNotice((Boolean) data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        //显示系统公告文字
        subscriptions.add(localBus.observe("show_notice_content_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof String) {
                        setNoticeText((String) data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        // noticeLayout stays null until showNotice(true) has inflated the stub; the catch absorbs
        // a close event that comes before that.
        subscriptions.add(localBus.observe("close_notice_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    noticeLayout.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        subscriptions.add(localBus.observe("advertisement_jump_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof BannerBean) {
                        BannerJumpHelper.jump((BannerBean) data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        // Non-CityBean payloads are ignored. Any city event reloads the order config, but the city
        // is applied only when CityHelper.CityEquals reports it differs from currentCity;
        // exceptions are swallowed.
        subscriptions.add(activityBus.observe("main_citychangeevent").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof CityBean) {
                        presenter.loadOrderConfig();
                        CityBean cityBean = (CityBean) o;
                        if (!CityHelper.CityEquals(cityBean, currentCity)) {
                            if (cityBean == null) {
                                statusBarHelper.show();
                            } else {
                                currentCity = cityBean;
                                setCurrentCity(cityBean);
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }));

        // Sent after the use_car_time_change2_quick subscription above is registered, seeding it
        // with the stored order type (default 1).
        localBus.send("use_car_time_change2_quick", AppPrefs.getInstance().getInt("current_order_type", 1));
        /**动画表示切换*/
        subscriptions.add(localBus.observe("use_car_time_change_anim").subscribe(new Consumer() {
            @Override
            public void accept(Object index) throws Exception {
                handleUseCarTimeChange((Integer) index);
            }
        }));

        /**动画表示切换*/
        subscriptions.add(localBus.observe("use_car_type_change_anim_quick").subscribe(new Consumer() {
            @Override
            public void accept(Object index) throws Exception {
                handleUseCarTypeChange((Integer) index);

            }
        }));
        // Only business type 1 is forwarded to the local bus.
        subscriptions.add(activityBus.observe(MainActivity.businessChangeKey).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer type) throws Exception {
                if (type == 1) {
                    localBus.send(MainActivity.businessChangeKey, type.intValue());
                }
            }
        }));
        // sendDefaultBusinessKey holds this same key, so each value is also relayed to localBus by
        // the earlier subscription; only 0 triggers sendDefaultOrderInfo here.
        subscriptions.add(activityBus.observe("send_default_business_code").subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer type) throws Exception {
                if (type == 0) {
                    sendDefaultOrderInfo();
                }
            }
        }));

        // Only a Bundle whose orderDetails entry is present opens the estimate screen, with the
        // price computed by OrderHelper.predictprice.
        subscriptions.add(localBus.observe("jump_estimatr_price_activity").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

                Bundle bundle = (Bundle) o;

                if (o instanceof Bundle) {

                    OrderDetailsBean orderDetailsBean = (OrderDetailsBean) ((Bundle) o).getSerializable("orderDetails");

                    if (orderDetailsBean != null) {

                        OrderHelper.newInstance().startEstimateActivity(activity, OrderHelper.newInstance().predictprice(orderDetailsBean));

                    }

                }

            }
        }));
        // This and main_order_detail_data_key both feed the local order_detail_data_key, one as a
        // Bundle and the other as an OrderDetailsBean, so local subscribers can get either payload
        // type.
        subscriptions.add(activityBus.observe("order_detail_data_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    localBus.send("order_detail_data_key", (Bundle) data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        // A new car type is stored in the order session; mode 1 also re-requests order info, and
        // the pay mode is reapplied in either mode.
        subscriptions.add(localBus.observe("cartype_change_key").subscribe(new Consumer() {
            @Override
            public void accept(Object data) throws Exception {
                try {
                    if (data instanceof CarTypeDetailBean) {
                        CarTypeDetailBean item = (CarTypeDetailBean) data;
                        orderSession.setCarType(item);
                        if (pageMode == 1) {
                            refreshOrderInfo();
                        }
                        restorePayMode();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));

        subscriptions.add(activityBus.observe("coupon_data_refresh").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (localBus != null) {
                    localBus.send("coupon_data_refresh", "");
                }
            }
        }));

        subscriptions.add(activityBus.observe("config_data_change").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                refreshMainCards();
            }
        }));

        // The suyuntong_show payload drives the notice view through SytNoticeListener.
        subscriptions.add(localBus.observe("suyuntong_show").subscribe(new SytNoticeListener(this)));

        noopHook();
        // afterInitView gives closeButton a false tag, and onClick unboxes that tag, so it must
        // run before any close tap.
        afterInitView();
    }

    /**
     * Opens the login page with the target under pagejump; SytClickListener passes its web URL
     * here when the user is logged out.
     */
    static void jumpToLogin(Context context, String target) {
        Bundle bundle = new Bundle();
        bundle.putString("pagejump", target);
        SYRouter.getInstance().autoLink(context, "/login/loginPage", bundle);
    }

    /**
     * Rebuilds the cards only once the adapter exists, then installs the same one-shot layout
     * listener and scroll listener as onViewReady, replacing those set there.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (cardAdapter != null) {

            refreshMainCards();
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the offset exceeds 100 the card height is sent and the listener removes
                // itself, so it acts only once.
                if (scrollLayout.getOffset() > 100) {

                    postMainCardHeight();
                    scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }

            }
        };

        scrollLayout.setOnScrollChangeListener(new OffsetLayout.OnOffsetScrollListener() {
            @Override
            public void onOffsetScroll(int l, int t, int oldl, int oldt) {
                // Each scroll recomputes offset minus scrollY and feeds it to both the
                // location-button margin and the title hide/show check.
                updateTitleMargin(scrollLayout.getOffset() - scrollLayout.getScrollY());
                updateTitleOnScroll();
            }
        });

    }

    /**
     * Loads the session defaults and pushes them onto the local bus: the default car type (skipped
     * when null or -1), the date-time, the order time type as a card index, and 300 later the
     * default-address signal.
     */
    private void sendDefaultOrderInfo() {
        OrderSession orderSession = AddressCache.getSession();
        orderSession.loadDefaults();
        Long carType = orderSession.getDefaultCarTypeId();
        if (carType != null) {
            if (carType != -1) {
                localBus.send("cartype_default_id_quick", carType.longValue());
            }
        }
        String dateTime = orderSession.getDateTime();
        Bundle editBundle = new Bundle();
        editBundle.putString("dateTime", dateTime);
        localBus.send("time_change_ok_key", (Parcelable) editBundle);
        localBus.send("use_car_time_change2_quick", orderSession.getOrderTimeType() == 1 ? 2 : 1);
        localBus.send("time_change_ok_key", (Parcelable) editBundle);

        // The address signal is delayed by 300 ms through scrollLayout's handler, so it follows
        // the events above.
        scrollLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                localBus.send(WhiteBoardEventKey.SEND_DEFAULT_ADDRESS_CODE, 1);
            }
        }, 300);

    }

    /**
     * Resolves the pay mode: the stored pay_mode_code, the order config's default when nothing is
     * stored, or the config's entry for the stored code. Without a session config the stored
     * string is used as is. The result is parsed and saved to prefs and the session; a non-numeric
     * code throws in parseInt, is caught, and leaves payModeCode and prefs unchanged.
     */
    private void restorePayMode() {
        String payModeStr = AppPrefs.getInstance().getString("pay_mode_code");
        String code = payModeStr;
        if (orderSession != null && orderSession.getOrderConfig() != null) {
            OrderConfigBean config = orderSession.getOrderConfig();
            if (TextUtils.isEmpty(payModeStr)) {
                code = config.getDefaultPayMode().getCode();
            } else {
                code = config.getOrderPayModeByCode(payModeStr).getCode();
                if (payModeStr.contentEquals(code)) {
                    code = payModeStr;
                }
            }

        }
        try {
            payModeCode = Integer.parseInt(code);
            AppPrefs.getInstance().put("pay_mode_code", code);
            AddressCache.getSession().setPayMode(payModeCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy.
     */
    ConfigCenterManager.OnDataChangeListener configChangeListener = new ConfigCenterManager.OnDataChangeListener() {
        @Override
        public void onDataChange() {

        }

        @Override
        public void onDataPartialChange(List<ConfigBean.DataBean.ModulesBean> list) {

        }

        // Only full config changes are handled. The list rebuild and the adapter update are
        // posted to the UI thread.
        @Override
        public void onDataAllChange() {

            // cardAdapter is null until onViewReady, so full changes before that are dropped; the
            // first refreshMainCards reads the config anyway.
            if (cardAdapter != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buildDisplayCards();
                        cardAdapter.setData(displayCards);
                    }
                });

            }

        }

        @Override
        public void onDataError() {

        }
    };

    /**
     * Reads the home or confirm-order ad JSON for the current pageMode and parses it with Gson
     * into BannerBeans. Each banner's int navigate type is converted with NavigateEnum before it
     * is wrapped in a key-2 card. A non-empty list sets hasBanners and a null or empty one clears
     * it; a parse failure leaves hasBanners as it was and adds no ad cards. The key-14 estimate
     * card goes last and only while estimateView is visible, so that visibility must be set before
     * this runs.
     */
    private void buildDisplayCards() {
        displayCards.clear();
        displayCards.addAll(mainCards);
        //添加广告
        String adConfig = ConfigCenterManager.getInstance().
                getModuleContentByKey(ConfigCenterConstants.MODULE_CONFIG_HOMEAD,
                pageMode == 0 ? ConfigCenterConstants.KEY_HOME_AD_DATA : ConfigCenterConstants.KEY_CONFIRM_AD_DATA);
        List<BannerBean> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(adConfig, new TypeToken<List<BannerBean>>() {}.getType());
            if (list != null && list.size() > 0) {
                hasBanners = true;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setNavigateType(NavigateEnum.getInstance(list.get(i).getiNavigateType()));
                }

                for (int i = 0; i < list.size(); i++) {
                    MainCardViewBean adCard = new MainCardViewBean();
                    adCard.setKey(2);
                    adCard.setMainViewBean(list.get(i));
                    displayCards.add(adCard);
                }
            } else {
                hasBanners = false;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (estimateView.getVisibility() == View.VISIBLE) {
            MainCardViewBean estimatePriceCard = new MainCardViewBean();
            estimatePriceCard.setKey(14);
            displayCards.add(estimatePriceCard);
        }
    }

    /**
     * A false tag means the first close tap resets the scroll instead of leaving the page; see
     * onClick.
     */
    protected void afterInitView() {
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        closeButton.setTag(false);
    }

    /**
     * Moves topView vertically over 350 ms; updateTitleOnScroll passes 0 and -titlePixels in
     * either order.
     */
    public void animateTopView(float fromY, float toY) {
        if (topView != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topView, "translationY", fromY, toY);
            objectAnimator.setDuration(350);
            objectAnimator.start();
        }
    }

    /**
     * Only mode 0 shows topView and the notice; any other mode hides both. The notice layout is
     * inflated from its stub the first time it is needed and reused afterwards, since a ViewStub
     * can be inflated only once. While MainActivity.showTopBar is set, topView gets a dp2px(46)
     * top margin.
     */
    public void showNotice(boolean showNotice) {
        if (pageMode == 0) {
            topView.setVisibility(View.VISIBLE);
            if (MainActivity.showTopBar) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(topView.getLayoutParams());
                layoutParams.setMargins(0, ToastUtils.dp2px(getContext(), 46), 0, 0);
                topView.setLayoutParams(layoutParams);

            }
            // Only mode 0 records the flag; refreshMainCards replays it on each rebuild.
            noticeShown = showNotice;
            if (showNotice) {
                if (noticeLayout == null) {
                    noticeLayout = (ConstraintLayout) noticeStub.inflate();
                    noticeImage = (ImageView) noticeLayout.findViewById(R.id.img_notice);
                    noticeText = (TextView) noticeLayout.findViewById(R.id.tv_notice);
                    noticeCloseImage = (ImageView) noticeLayout.findViewById(R.id.img_close);
                }
                noticeLayout.setVisibility(View.VISIBLE);
                noticeImage.setOnClickListener(this);
                noticeText.setOnClickListener(this);
                noticeCloseImage.setOnClickListener(this);
            } else {
                if (noticeLayout != null) {
                    noticeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (noticeLayout != null) {
                noticeLayout.setVisibility(View.GONE);
            }
            topView.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the notice's close icon: hides the notice and sends close_notice_remember_key on the
     * local bus.
     */
    public void reportPageLeave() {
        noticeLayout.setVisibility(View.GONE);
        localBus.send("close_notice_remember_key", "");
    }

    /**
     * Does nothing before the notice is inflated. Single line, selected and focusable are the
     * conditions Android needs to run a MARQUEE ellipsize.
     */
    public void setNoticeText(String noticeText) {
        if (this.noticeText != null) {
            this.noticeText.setText(noticeText);
            this.noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
            this.noticeText.setSingleLine(true);
            this.noticeText.setSelected(true);
            this.noticeText.setFocusable(true);
            this.noticeText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Called when the notice image or text is tapped; it only sends create_notice_dialog_key on
     * the local bus.
     */
    public void tryLazyLoad() {
        localBus.send("create_notice_dialog_key", "");
    }

    private void noopHook() {

    }

    /**
     * Creates the adapter with the local bus and builds the first card list, which is what first
     * hands displayCards to the adapter. The city from CityHelper is then applied, showing
     * statusBarHelper when it is null and otherwise sending city_change.
     */
    @Override
    protected void onViewReady() {
        cardAdapter = new MainCardPagerAdapter(activity, localBus, getChildFragmentManager());
        estimateView.setData(localBus);
        scrollLayout.setAdapter(cardAdapter);
        cardAdapter.setListener(this);
        refreshMainCards();
        scrollLayout.setHeaderIndex(2);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollLayout.getOffset() > 100) {

                    scrollLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    postMainCardHeight();
                }

            }
        };

        scrollLayout.setOnScrollChangeListener(new OffsetLayout.OnOffsetScrollListener() {
            @Override
            public void onOffsetScroll(int l, int t, int oldl, int oldt) {
                updateTitleMargin(scrollLayout.getOffset() - scrollLayout.getScrollY());
                updateTitleOnScroll();
            }
        });
        currentCity = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
        setCurrentCity(currentCity);
    }

    @Override
    protected void onLazyUnload() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                reportPageLeave();
                break;
            case R.id.img_notice:
            case R.id.tv_notice:
                tryLazyLoad();
                break;
            // The tag is true while the title is shown (set by updateTitleOnScroll), and then a
            // tap leaves the page. Otherwise the list is reset, the host is asked to scroll to top
            // on a later pass, and the tag turns true so a second tap leaves.
            case R.id.ivClose:
                if ((boolean) view.getTag() == true) {
                    mainPageHost.onBackClick();
                    AnalyticsTracker.getInstance().trackEvent("click_back_page");
                } else {
                    closeButton.setTag(true);
                    if (scrollLayout != null) {
                        scrollLayout.resetScroll();
                        scrollLayout.post(new ScrollToTopTask(this));

                    }
                }
                break;
            case R.id.iv_top_ad:
                // With no insuranceDescUrl configured the built-in insurance info is shown;
                // otherwise the URL is opened through the router.
                String insuranceDescUrl = ConfigPrefs.getInstance()
                        .getString("insuranceDescUrl", "");
                if (TextUtils.isEmpty(insuranceDescUrl)) {
                    AnalyticsTracker.getInstance().trackEvent("insurance_banner");
                    ToastUtils.showInsuranceInfo(getContext());
                } else {
                    SYRouter.getInstance().autoLink(activity, insuranceDescUrl);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Non-OK results are ignored. Requests 3 and 4 forward the result extras, and 100 is the
     * special-requirements screen started by openSpecialRequirements. For 101 a non-empty couponId
     * is stored on MainActivity and a price request goes out on the activity bus, which initView
     * relays back to the local bus as to_get_price.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
            case 4:

                //指定地址标识
                localBus.send("common_address_key", data.getExtras());
                break;
            case 13:

                localBus.send("intent_to_common_address", "");

                break;
            case 100:
                applySpecialRequirements(data);
                break;
            case 101:
                if (data != null) {
                    String couponId = data.getStringExtra("couponId");
                    if (!TextUtils.isEmpty(couponId)) {
                        MainActivity.couponId = couponId;
                        activityBus.send("to_get_price", "");
                    }
                }

                break;
        }
    }

    /**
     * Hands the current cards to the adapter again when the fragment reattaches after the adapter
     * was created.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (cardAdapter != null && displayCards!=null) {
            cardAdapter.setData(displayCards);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the config registration from onCreate and the bus subscriptions from initView,
        // then releases the local bus owned by this fragment.
        ConfigCenterManager.getInstance().removeOnDataChangeListener(configChangeListener);
        subscriptions.clear();

        if (localBus != null) {
            localBus.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops the shared timer whenever the page pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        TimerController.stop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A null city shows statusBarHelper; a real one hides it, is announced on the local bus and is
     * kept as currentCity for later comparisons.
     */
    private void setCurrentCity(CityBean cityBean) {
        if (cityBean == null) {
            statusBarHelper.show();
        } else {
            statusBarHelper.hide();
            localBus.send("city_change", cityBean);
            currentCity = cityBean;
        }
    }

    /**
     * Index 2 forwards index 2, shrinks the scroll offset by dp2px(50) and runs animateViewsOut on
     * the top two children; offsetAnimating stops repeated index-2 events from shrinking it again.
     * Any other index runs animateViewsIn and, when the last view finishes, restores the offset
     * and forwards index 1. Without a scroll layout only the index is forwarded.
     */
    private void handleUseCarTimeChange(Integer index) {
        final List<View> children = getTopViews(1);
        if (children == null) {
            if (index == 2) {
                localBus.send("use_car_time_change2_quick", 2);
            } else {
                localBus.send("use_car_time_change2_quick", 1);
            }
        } else {
            if (index == 2) {
                localBus.send("use_car_time_change2_quick", 2);
                if (!offsetAnimating) {
                    // Animation is turned off so the offset changes at once; the next layout pass
                    // turns it back on (see initView).
                    scrollLayout.setAnim(false);
                    offsetAnimating = true;
                    scrollLayout.setOffset(scrollLayout.getOffset() - ToastUtils.dp2px(activity, 50));
                    animateViewsOut(children, 50);
                }
            } else {
                animateViewsIn(children, 50, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        offsetAnimating = false;
                        scrollLayout.setAnim(false);
                        scrollLayout.setOffset(scrollLayout.getOffset() + ToastUtils.dp2px(activity, 50));
                        localBus.send("use_car_time_change2_quick", 1);
                    }
                });
            }
        }
    }

    /**
     * Set when an index-2 time change shrinks the offset and cleared when the reverse animation
     * ends.
     */
    private boolean offsetAnimating = false;

    /**
     * Indices 1 and 3 reset the scroll in mode 0 and reapply the mode offset otherwise; index 2
     * sends use_type_time_change_quick 0 only when there is no scroll layout.
     */
    private void handleUseCarTypeChange(Integer index) {
        final List<View> children = getTopViews(1);
        if (children == null) {
            if (index == 1) {
                if (pageMode == 0) {
                    scrollLayout.resetScroll();
                } else {
                    adjustScrollForMode();
                }
            } else if (index == 2) {

                localBus.send("use_type_time_change_quick", 0);
            } else if (index == 3) {
                if (pageMode == 0) {
                    scrollLayout.resetScroll();
                } else {
                    adjustScrollForMode();
                }
            }
        } else {
            if (index == 1) {
                if (pageMode == 0) {
                    scrollLayout.resetScroll();
                } else {
                    adjustScrollForMode();
                }

            } else if (index == 2) {

            } else if (index == 3) {
                if (pageMode == 0) {
                    scrollLayout.resetScroll();
                } else {
                    adjustScrollForMode();
                }
            }
        }
    }

    /**
     * Position -1 adds one scrollStepDp step to scrollY and animates the top three children; any
     * other position animates them over the same distance and, once the last finishes, removes
     * that step again and sends address_remove_item for the position. Without a scroll layout only
     * the removal event goes out, and -1 sends nothing.
     */
    private void handleAddressItemChange(final Integer position) {
        final List<View> children = getTopViews(2);
        if (children != null) {
            if (position == -1) {
                scrollLayout.setAnim(false);
                scrollLayout.scrollTo(0, scrollLayout.getScrollY() + ToastUtils.dp2px(activity, scrollStepDp));
                animateViewsOut(children, scrollStepDp);
            } else {
                animateViewsIn(children, scrollStepDp, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollLayout.setAnim(false);
                        scrollLayout.scrollTo(0, scrollLayout.getScrollY() + ToastUtils.dp2px(activity, -scrollStepDp));
                        localBus.send("address_remove_item", position.intValue());
                    }
                });
            }
        } else {
            if (position != -1) {
                localBus.send("address_remove_item", position.intValue());
            }
        }
    }

    private void animateViewsOut(List<View> children, int topLayout) {
        animateViewsOutThen(children, topLayout, null);
    }

    /**
     * Starts a translateY animation per view from dp2px(topLayout) to 0 and zeroes the translation
     * when each ends. Unlike animateViewsIn, the listener is called once per view; exceptions
     * while starting are printed and swallowed.
     */
    private void animateViewsOutThen(final List<View> children, final int topLayout, final AnimatorListenerAdapter listener) {
        try {
            for (int i = 0; i < children.size(); i++) {
                final View view = children.get(i);
                ViewAnimator.translateY(view, ToastUtils.dp2px(getContext(), topLayout), 0, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (view != null) {
                            view.setTranslationY(0);
                        }
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates each view from its current translation to dp2px(topLayout), then zeroes it. Only
     * the last view's end calls the listener, so the caller's follow-up runs once.
     */
    private void animateViewsIn(final List<View> children, final int topLayout, final AnimatorListenerAdapter listener) {
        for (int i = 0; i < children.size(); i++) {
            final View view = children.get(i);
            if (i == children.size() - 1) {
                ViewAnimator.translateY(view, view.getTranslationY(), ToastUtils.dp2px(getContext(), topLayout), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationY(0);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
            } else {
                ViewAnimator.translateY(view, view.getTranslationY(), ToastUtils.dp2px(getContext(), topLayout), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationY(0);
                    }
                });
            }
        }
    }

    /**
     * Returns the first tops+1 children (indices 0 to tops), or null while there is no scroll
     * layout; getChildAt yields null for indices past the last child, so entries can be null.
     * getTopViews(2) gives three views.
     */
    private List<View> getTopViews(int tops) {
        List<View> children = null;
        if (scrollLayout != null) {
            children = new ArrayList<>();
            for (int i = 0; i <= tops; i++) {
                if (i <= tops) {
                    children.add(scrollLayout.getChildAt(i));
                }
            }
        }
        return children;
    }

    /**
     * After 1000 ms, sends main_card_height = screen height minus scroll offset on the activity
     * bus and refreshes the title margin, stopping if the fragment has lost its activity by then.
     * A screen height of 2340 with offset 1500 sends 840.
     */
    private void postMainCardHeight() {
        scrollLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("BUSINESS_CODE", 0);
                bundle.putInt("main_card_height", ToastUtils.getScreenHeight(getActivity()) - scrollLayout.getOffset());
                activityBus.send("main_card_height", bundle);
                updateTitleMargin(scrollLayout.getOffset() - scrollLayout.getScrollY());
            }
        }, 1000);
    }


    /**
     * Passes the offset to the host and sets the location button's top margin to offset minus
     * dp2px(46): offset 900 with dp2px(46) = 138 gives 762. The guard skips calls before the views
     * exist or after detach.
     */
    private void updateTitleMargin(int offset) {
        if (scrollLayout != null && mainPageHost != null && getActivity() != null) {
            Log.d("cardHeight", scrollLayout.getScrollY() + "");
            mainPageHost.onCardOffsetChanged(offset);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) locationButton.getLayoutParams();
            params.topMargin = offset - ToastUtils.dp2px(activity, 46);
            locationButton.setLayoutParams(params);
        }
    }

    @Override
    public void onCityChanged(CityBean cityBean) {

    }

    /**
     * Hides the title once offset minus scrollY is at most dp2px(120) plus the status bar height,
     * and shows it again above that. With dp2px(120) = 360 and a 72 px status bar the threshold is
     * 432; offset 1200 and scrollY 800 give 400, so topView slides up by dp2px(90) plus its
     * measured height, the list gets the c40000000 background and the close icon turns to -90 with
     * tag false.
     */
    public void updateTitleOnScroll() {
        try {
            if (scrollLayout != null) {
                int titleHideOnScroll = scrollLayout.getOffset() - scrollLayout.getScrollY();
                //高度90 + banner高度 + 再向上滑120
                int titlePixels = ToastUtils.dp2px(activity, 90) + (topView != null ? topView.getMeasuredHeight() : 0);
                int topPixels = ToastUtils.dp2px(activity, 120);
                Log.d(logTag, "titleChange: " + titleHideOnScroll + " " + titlePixels + " " + topPixels);
                if (titleHideOnScroll <= (topPixels + statusBarHeight)) {
                    if (!titleHidden) {
                        animateTopView(0, -titlePixels);
                        scrollLayout.setBackgroundColor(getResources().getColor(R.color.c40000000));
                        titleHidden = true;
                        closeButton.setTag(false);
                        closeButton.animate().rotation(-90);
                    }
                } else {
                    if (titleHidden) {
                        animateTopView(-titlePixels, 0);
                        scrollLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        titleHidden = false;
                        closeButton.setTag(true);
                        closeButton.animate().rotation(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLazyEnabled() {
        return false;
    }


    /**
     * Saves the visibility under SP_NEW_COUPON, which initView reads back, then applies it to the
     * left button, sets the login listener and shakes the button 800 ms later. Before initView
     * finds the button only the value is saved.
     */
    public void setCouponVisibility(int visibility) {
        AppPrefs.getInstance().put("SP_NEW_COUPON", Integer.valueOf(visibility));
        if (leftButton != null) {
            leftButton.setVisibility(visibility);
            leftButton.setOnClickListener(new LoginClickListener(this));
            leftButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimator.shake(leftButton, 0.9f, 1.1f, 10, 1000);
                }
            }, 800);
        }
    }

    /**
     * Reads a single banner from the home ad config. With a non-empty image URL it is shown only
     * to logged-in users, loaded with Picasso, opens the banner through InviteClickListener and
     * shakes after 800 ms; with no URL, or when parsing fails, the image is hidden.
     */
    public void refreshLottieEntry() {

        if (lottieImage != null) {
            String adConfig = ConfigCenterManager.getInstance().
                    getModuleContentByKey(ConfigCenterConstants.MODULE_CONFIG_HOMEAD,
                            ConfigCenterConstants.KEY_HOME_LOTTIE_DATA);
            BannerBean banner = null;
            try {
                Gson gson = new Gson();
                banner = gson.fromJson(adConfig, new TypeToken<BannerBean>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (banner != null && !TextUtils.isEmpty(banner.getImgUrl())) {
                lottieImage.setVisibility(UserHelper.newInstance().isLogin() ? View.VISIBLE : View.GONE);
                if (UserHelper.newInstance().isLogin()) {
                    Picasso.with(activity)
                            .load(banner.getImgUrl())
                            .into(lottieImage);
                    lottieImage.setOnClickListener(new InviteClickListener(this, banner));
                    lottieImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewAnimator.shake(lottieImage, 0.9f, 1.1f, 10, 1000);
                        }
                    }, 800);
                }
            } else {
                lottieImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * In mode 1 the back press is consumed: order state is cleared and the page returns to mode 0
     * with rebuilt cards. In mode 0 returning false leaves the press to the host.
     */
    @Override
    public boolean onBackPressed() {
        if (pageMode == 1) {
            clearOrderState();
            pageMode = 0;
            refreshMainCards();
            return true;
        }
        return false;
    }

    /**
     * Result of request 100: reloads the favourite-driver and choose-driver flags from prefs, then
     * takes the remark and selected ids from the extras and redraws the cards. selectedIds falls
     * back to an empty string when missing, while remark becomes null.
     */
    private void applySpecialRequirements(Intent data) {
        favDriverOpen = AppPrefs.getInstance().getInt("isFavDriverOpenByUser", 0) == 1;
        chooseDriverEnabled = AppPrefs.getInstance().getBoolean("chooseDriverFlag");

        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                remarkText = extras.getString("remark");
                extras.getString("car_spec");
                extras.getString("good_attr");
                selectedIds = extras.getString("select_ids", "");
                // 通知数据变化
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the chosen time only when ScheduleTimeChecker is not active, then asks local
     * listeners to clear the addresses and the estimate.
     */
    private void clearOrderState() {
        if (!ScheduleTimeChecker.isActive()) {
            Bundle timeBundle = new Bundle();
            timeBundle.putInt("dayItem", -1);
            timeBundle.putString("dateTime", "");
            localBus.send("time_change_ok_key", (Parcelable) timeBundle);
            AppPrefs.getInstance().put("current_order_real_time", "");
        }
        localBus.send("clear_address", "");
        localBus.send("clear_estimate", "");
    }

    @Override
    public boolean isOrderMode() {
        return pageMode == 1;
    }
    /**
     * requirement_tag is saved before the checks, so it is set even when no car type is chosen or
     * the activity is finishing. The remark, the car type and its packet car flag, the session's
     * requirement data and the selected ids go to the screen, whose result comes back as request
     * 100.
     */
    private void openSpecialRequirements() {
        AppPrefs.getInstance().put("requirement_tag", true);
        if (orderSession == null || orderSession.getCarType() == null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        startActivityForResult(
                SpecialRequirementActivity.createIntent(getActivity(),
                        remarkText,
                        orderSession.getCarType(),
                        orderSession.getCarType().getPacketCarFlag(),
                        orderSession.getRequirementData(),
                        selectedIds),
                100);

        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public void onRequirementsClick() {
        openSpecialRequirements();
    }

    /**
     * Saves the code as a string under the same key restorePayMode reads, then updates the shared
     * session.
     */
    @Override
    public void onPayModeChanged(int payMode) {
        payModeCode = payMode;
        AppPrefs.getInstance().put("pay_mode_code", "" + payModeCode);
        AddressCache.getSession().setPayMode(payModeCode);
    }

    /**
     * IdListConverter joins the ids into one string before they go into the session.
     */
    @Override
    public void onSelectedIdsChanged(ArrayList<Long> list) {
        AddressCache.getSession().setSelectedIds(IdListConverter.join(list));
    }

    @Override
    public void onPageLeave() {
        AnalyticsTracker.getInstance().trackPageLeave(getClass(), toString());
    }

    /**
     * Sends the same local event that activity-bus to_get_price events are relayed to.
     */
    @Override
    public void requestEstimatePrice() {
        localBus.send("to_get_price", "");
    }

    /**
     * Success sends orderinf_update on the local bus; failures are ignored.
     */
    public void refreshOrderInfo() {
        presenter.requestOrderInfo(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                localBus.send("orderinf_update", 0);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }
}
