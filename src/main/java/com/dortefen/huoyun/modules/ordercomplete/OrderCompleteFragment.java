/*
 * Shows the order-completed screen by turning the order stored in the fragment arguments into a
 * list of module cards, adding home advertisements from the config center, and handing the result
 * to a ModuleCardAdapter inside an OffsetLayout. initViews must run before initData, because
 * initData builds the adapter and sets it on the layout that initViews looks up. initData also
 * requests fresh order details and passes the result to the host activity, and it may ask the
 * presenter to load a share coupon. When CouponHelper reports a coupon, a card for it is inserted
 * into displayCards and the layout scrolls to reveal it. The back button and the optional share
 * button route clicks through a click aspect and a fast-click guard.
 */
package com.dortefen.huoyun.modules.ordercomplete;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.constants.ConfigCenterConstants;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import com.eldabex.app.protocol.user.domain.bean.ModuleAdBean;
import com.eldabex.app.protocol.user.domain.bean.ModuleOrder;
import com.eldabex.app.protocol.user.domain.bean.NavigateEnum;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.ThirdCouponBean;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.bean.ModuleCardEnum;
import com.dortefen.huoyun.bean.ModuleCardLevelEnum;
import com.dortefen.huoyun.fragment.BaseFragment;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.modules.main.MainCardViewBean;
import com.dortefen.huoyun.views.DrawableCenterButton;
import com.dortefen.huoyun.views.OffsetLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.eldabex.app.framework.base.BasePresenter;
import unnamed.CouponHelper;
import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.utils.FeatureFlags;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ModuleCardAdapter;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import unnamed.OrderCompletePresenter;
import unnamed.OrderDetailCallback;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.dortefen.huoyun.utils.ToastUtils;
import android.view.ViewTreeObserver;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.MineMenuCodeEnum;
import com.eldabex.app.protocol.user.domain.bean.MainMenuBean;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.DataCache;
import com.eldabex.lib.router.SYRouter;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Implements CouponHelper.Callback, so a loaded third-party coupon arrives through
 * onThirdCouponReceived.
 */
@PageInfo(pageName = "division_by_the_same_page", pageType = "toghter_show")
public class OrderCompleteFragment extends BaseFragment implements CouponHelper.Callback {
    /**
     * Created in initData and null before it, which onThirdCouponReceived checks for.
     */
    private ModuleCardAdapter adapter;
    /**
     * Created in onCreate and handed to the adapter in initData.
     */
    protected WhiteBoard helper;
    private OrderCompletePresenter presenter;
    OffsetLayout scrollDownLayout;
    private OrderDetailsBean orderDetails;
    /**
     * The host activity, cast in onAttach, which receives the fetched order-detail JSON on success
     * and on failure.
     */
    private OrderDetailCallback orderDetailActivity;
    /**
     * Holds cards built only from the order's modules and is rebuilt from scratch by
     * fillModuleCards.
     */
    List<MainCardViewBean> cardBeans = new ArrayList<>();
    /**
     * The list actually given to the adapter: a copy of cardBeans, then home-ad cards, plus any
     * coupon card inserted later.
     */
    List<MainCardViewBean> displayCards = new ArrayList<>();
    /**
     * Set by loadHomeAds and read once by FirstLayoutListener on the first layout pass.
     */
    boolean hasHomeAd = false;
    Activity activity;
    ImageView shareCouponView;
    /**
     * Kept so onDestroy can cancel an order-detail request that is still in flight.
     */
    private Disposable orderDetailDisposable;

    /**
     * The order is stored under "bean", which is where initData and isSameOrder read it back.
     */
    public static OrderCompleteFragment newInstance(OrderDetailsBean orderDetails, boolean isFromHome) {
        OrderCompleteFragment fragment = new OrderCompleteFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", orderDetails);
        args.putBoolean("isHide", isFromHome);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Matches only on order id, so two beans with the same id count as the same order even if
     * other fields differ; a null fragment, arguments, bean, either order or stored id gives
     * false.
     */
    public static boolean isSameOrder(OrderDetailsBean orderDetailsBean, OrderCompleteFragment completeFragment) {
        if (completeFragment != null && completeFragment.getArguments() != null
                && completeFragment.getArguments().getSerializable("bean") != null) {
            OrderDetailsBean existBean = (OrderDetailsBean) completeFragment.getArguments().getSerializable("bean");
            return existBean != null && orderDetailsBean != null
                    && existBean.getOrderId() != null && existBean.getOrderId().equals(orderDetailsBean.getOrderId());
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new WhiteBoard();
        this.activity = getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_order_complete;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new OrderCompletePresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    protected void initViews() {
        rightBtn = (TextView) rootView.findViewById(R.id.right_btn);
        rightBtn.setTextColor(getResources().getColor(R.color.c666666));
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        leftBtn = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
        titleText.setText(getString(R.string.tv_orderfinished));
        shareCouponView = (ImageView) rootView.findViewById(R.id.iv_share_coupon);
        scrollDownLayout = (OffsetLayout) rootView.findViewById(R.id.order_complete_scroll_down_layout);
        // Sets the animation flag and, when the feature flag is on, places the share-coupon image
        // from the current offset and scroll.
        scrollDownLayout.setmOnLayoutListener(new OffsetLayout.LayoutListener() {
            @Override
            public void onLayout(int offset) {
                scrollDownLayout.setAnim(true);
                if (FeatureFlags.isEnabled("t20190723_1005")) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareCouponView.getLayoutParams();
                    // The margin is the screen height minus the layout offset plus the scroll,
                    // e.g. 1920 - 1200 + 300 = 1020, so scrolling up by some pixels raises the
                    // image by the same amount.
                    layoutParams.bottomMargin = ToastUtils.getScreenHeight(activity) - scrollDownLayout.getOffset() + scrollDownLayout.getScrollY();
                    shareCouponView.setLayoutParams(layoutParams);
                    shareCouponView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Repeats the margin calculation on every scroll so the image keeps following the content.
        scrollDownLayout.setOnScrollChangeListener(new OffsetLayout.ScrollChangeListener() {
            @Override
            public void onScrollChange(int left, int top, int oldLeft, int oldTop) {
                if (FeatureFlags.isEnabled("t20190723_1005")) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareCouponView.getLayoutParams();
                    layoutParams.bottomMargin = ToastUtils.getScreenHeight(activity) - scrollDownLayout.getOffset() + scrollDownLayout.getScrollY();
                    shareCouponView.setLayoutParams(layoutParams);
                    shareCouponView.setVisibility(View.VISIBLE);
                }
            }
        });
        // One-shot: FirstLayoutListener removes itself on the first global layout.
        scrollDownLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            // The host must be an OrderDetailActivity, otherwise this cast throws
            // ClassCastException.
            this.orderDetailActivity = (OrderDetailActivity) activity;
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            orderDetails = (OrderDetailsBean) getArguments().getSerializable("bean");
        }
        // The adapter must exist before fillModuleCards runs, because fillModuleCards ends with
        // adapter.setData.
        adapter = new ModuleCardAdapter(activity, helper,getChildFragmentManager(), orderDetails);
        scrollDownLayout.setAdapter(adapter);
        fillModuleCards();
        // The request runs whether or not the order was found; without an order it is sent with no
        // orderId parameter.
        fetchOrderDetail();
        // The presenter decides per order id whether a share coupon should be requested for the
        // current user.
        if (orderDetails != null && presenter.shouldLoadShare(orderDetails.getOrderId())) {
            presenter.loadShareCoupon(UserHelper.newInstance().getUid(), orderDetails.getOrderId());
        }
    }


    private void fillModuleCards() {
        // Without an order, no cards are built and the adapter keeps the empty list it started
        // with.
        if (orderDetails == null) {
            return;
        }
        cardBeans.clear();
        List<ModuleOrder> moduleOrders = orderDetails.getModuleOrders();
        int aSize = 0;
        int bSize = 0;
        if (moduleOrders != null) {
            for (int i = 0; i < moduleOrders.size(); i++) {
                ModuleOrder moduleOrder = moduleOrders.get(i);
                if (moduleOrder == null) {
                    continue;
                }
                // Null entries are skipped, and modules that addModuleCard does not recognise add
                // no card but are still counted here.
                addModuleCard(moduleOrder);
                // Each A-level module increments bSize and each B-level module increments aSize;
                // with two A and one B the offset index becomes 1 and the show index becomes 1,
                // and with no A modules the offset index is -1.
                if (ModuleCardLevelEnum.A.getValue().contentEquals(moduleOrder.getModuleType())) {
                    bSize = bSize + 1;
                } else if (ModuleCardLevelEnum.B.getValue().contentEquals(moduleOrder.getModuleType())) {
                    aSize = aSize + 1;
                }
            }
        }
        // Home ads are appended after all module cards, so they always sit at the end of
        // displayCards.
        loadHomeAds();
        scrollDownLayout.setOrientation(1);
        scrollDownLayout.setOffsetIndex(bSize - 1);
        scrollDownLayout.setShowIndex(aSize);
        adapter.setData(displayCards);
    }

    /**
     * 添加卡片
     */
    private void addModuleCard(ModuleOrder moduleOrder) {
        // Concatenation turns the id into text for comparison with the enum values, so a null id
        // becomes "null" and matches nothing.
        String moduleId = moduleOrder.getModuleId() + "";
        // An advertisement module expands into one key-2 banner card per ModuleAdBean, and a null
        // ad list adds none.
        if (ModuleCardEnum.ADVERTISE.getValue().contentEquals(moduleId)) {
            if (orderDetails.getModuleAdBeanList() != null) {
                List<ModuleAdBean> moduleAdBeanList = orderDetails.getModuleAdBeanList();
                int size = moduleAdBeanList.size();
                for (int i = 0; i < size; i++) {
                    MainCardViewBean mainCardViewBean = new MainCardViewBean();
                    mainCardViewBean.setKey(2);
                    BannerBean homeAdsBean = new BannerBean();
                    homeAdsBean.setAdTitle(moduleAdBeanList.get(i).getAd_title());
                    homeAdsBean.setUrlJump(moduleAdBeanList.get(i).getUrljump());
                    homeAdsBean.setImgUrl(moduleAdBeanList.get(i).getAd_pic_path());
                    // Ad banners built from the order are marked as not needing login and get an
                    // empty activity id.
                    homeAdsBean.setIsLogin("0");
                    homeAdsBean.setActiveID("");
                    mainCardViewBean.setMainViewBean(homeAdsBean);
                    cardBeans.add(mainCardViewBean);
                }
            }
        } else {
            MainCardViewBean mainCardViewBean = new MainCardViewBean();
            // Each recognised module id gets its own card key, and the whole order object is the
            // card's data.
            if (ModuleCardEnum.ORDER_INFO.getValue().contentEquals(moduleId)) { //订单信息
                mainCardViewBean.setKey(8);
            } else if (ModuleCardEnum.EVALUATION.getValue().contentEquals(moduleId)) { //评价
                mainCardViewBean.setKey(12);
            } else if (ModuleCardEnum.SHARE_REDBAG.getValue().contentEquals(moduleId)) { //领取红包
                mainCardViewBean.setKey(10);
            } else if (ModuleCardEnum.QUESTIONNAIIRE.getValue().contentEquals(moduleId)) { //问卷调查
                mainCardViewBean.setKey(11);
            } else {
                // Unknown module ids add no card.
                return;
            }
            mainCardViewBean.setMainViewBean(orderDetails);
            cardBeans.add(mainCardViewBean);
        }
    }

    @Override
    protected void bindListeners() {
        // Clicks go through BackClickListener's aspect chain rather than calling onBackPressed
        // directly.
        leftBtn.setOnClickListener(new BackClickListener(this));
    }

    private void loadHomeAds() {
        // displayCards is rebuilt as a fresh copy on each call, so any coupon card inserted
        // earlier is dropped.
        displayCards.clear();
        displayCards.addAll(cardBeans);
        // Reads the home-ad JSON array from the config center; Gson returns null for a null
        // string, which leads to the no-ad branch.
        String homeAds = ConfigCenterManager.getInstance().getModuleContentByKey(ConfigCenterConstants.MODULE_CONFIG_HOMEAD, ConfigCenterConstants.KEY_HOME_AD_DATA);
        try{
            Gson gson = new Gson();

            List<BannerBean> list = gson.fromJson(homeAds, new TypeToken<List<BannerBean>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                // FirstLayoutListener reads this flag to decide on its extra 40dp scroll.
                hasHomeAd = true;
                for (int i = 0; i < list.size(); i++) {
                    // Each banner's navigate type is resolved from its raw integer field before
                    // the card is built.
                    list.get(i).setNavigateType(NavigateEnum.getInstance(list.get(i).getiNavigateType()));
                }
                for (int i = 0; i < list.size(); i++) {
                    MainCardViewBean cardViewBean = new MainCardViewBean();
                    cardViewBean.setKey(2);
                    cardViewBean.setMainViewBean(list.get(i));
                    displayCards.add(cardViewBean);
                }
            } else {
                hasHomeAd = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void fetchOrderDetail() {
        FieldHashMap<String, String> orderParams = new FieldHashMap<>();
        if (orderDetails != null) {
            orderParams.put("orderId", orderDetails.getOrderId());
        }
        // The request runs on the io scheduler and its results arrive on the main thread, where UI
        // and activity calls are made.
        orderDetailDisposable = ApiRetrofit.getInstance().create(OrderApi.class).getOrderDetail(orderParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String result) throws Exception {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject orderDetailObject = new JSONObject(result);
                                // A non-zero code shows the error dialog, yet the "data" field is
                                // still forwarded; if "data" is missing, getString throws and the
                                // exception is only printed.
                                if (orderDetailObject.getInt("code") != 0) {
                                    DialogUtils.showError(activity, getString(R.string.path_load_error));
                                }
                                // Passes the raw data string together with the original order from
                                // the arguments.
                                orderDetailActivity.onOrderDetailLoaded(orderDetailObject.getString("data"), orderDetails);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        DialogUtils.showError(activity, getString(R.string.path_load_error));
                        // On a network error, the activity still gets a callback, but with an
                        // empty string as the data.
                        orderDetailActivity.onOrderDetailLoaded("", orderDetails);
                    }

                });
    }

    @Override
    public void onDestroy() {
        // Disposing before super prevents a late response from touching a destroyed fragment.
        if (orderDetailDisposable != null) {
            orderDetailDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void onThirdCouponReceived(ThirdCouponBean coupon) {
        // The adapter is null until initData runs, and a coupon that arrives earlier is ignored.
        if (displayCards == null || adapter == null) {
            return;
        }
        insertCouponCard(coupon);
    }

    private void insertCouponCard(ThirdCouponBean coupon) {
        // Stays at -1 unless a key-2 card (an order ad or a home ad) is found; only the first one
        // counts.
        int insertPos = -1;
        // 首先在卡片列表里找到那张广告卡片，
        for (int index = 0; index < displayCards.size(); index++) {
            MainCardViewBean card = displayCards.get(index);
            if (2 == card.getKey()) {
                insertPos = index;
                break;
            }
        }
        final int finalInsertPos;
        MainCardViewBean couponCard = new MainCardViewBean();
        couponCard.setKey(17);
        couponCard.setMainViewBean(coupon);
        // 没有找到广告卡片，则放到最后一个
        if (insertPos == -1) {
            displayCards.add(couponCard);
            finalInsertPos = displayCards.size() - 1;
        } else {
            // Inserting at the ad's index puts the coupon directly before the first ad.
            displayCards.add(insertPos, couponCard);
            finalInsertPos = insertPos;
        }
        // The whole list is handed to the adapter again, not just the new item.
        adapter.setData(displayCards);
        // Posting defers the measurement to the main-thread queue, after this call has returned.
        scrollDownLayout.post(new Runnable() {
            @Override
            public void run() {
                // Starts from the layout offset and adds the height of each child up to and
                // including the coupon card.
                int scrollY = scrollDownLayout.getOffset();
                // 要把优惠券卡片的offset高度加进去，不然无法滚动露出合适高度的优惠券
                for (int i = 0; i <= finalInsertPos; i++) {
                    View view = scrollDownLayout.getChildAt(i);
                    scrollY += view.getMeasuredHeight();
                }
                // E.g. offset 800, card heights 300 and 200, coupon 250 and scrollOffset 100 give
                // 800 + 750 - 100 = 1450.
                scrollY -= scrollDownLayout.scrollOffset;
                scrollDownLayout.smoothScrollTo(0, scrollY);
                // The coupon is reported as shown only after the scroll has been started.
                presenter.reportCouponShown(orderDetails.getOrderId());
            }
        });
    }

    /**
     * Holds the fragment so it can reach its views and flags when the first layout arrives.
     */
    static class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final OrderCompleteFragment fragment;

        FirstLayoutListener(OrderCompleteFragment fragment) {
            this.fragment = fragment;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            // Removes itself first, so the extra scroll and the click binding happen only once.
            this.fragment.scrollDownLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // When home ads exist, the layout scrolls 40dp further from where it currently is.
            if (this.fragment.hasHomeAd) {
                this.fragment.scrollDownLayout.smoothScrollTo(this.fragment.scrollDownLayout.getScrollX(), this.fragment.scrollDownLayout.getScrollY() + ToastUtils.dp2px(this.fragment.activity, 40.0F));
            }
            // The share button gets its click listener only when the same feature flag that shows
            // it is on.
            if (FeatureFlags.isEnabled("t20190723_1005")) {
                this.fragment.shareCouponView.setOnClickListener(new ShareCouponClickListener(this));
            }
        }
    }

    /**
     * Holds the FirstLayoutListener that created it, so onClickBody can reach the fragment's
     * activity.
     */
    public static class ShareCouponClickListener implements View.OnClickListener {
        /**
         * Filled once by the static initializer and then shared by every click on every instance.
         */
        private static JoinPoint.StaticPart joinPointStaticPart = null;
        final FirstLayoutListener parent;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("OrderCompleteFragment.java", ShareCouponClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment$ShareCouponClickListener",
                    "android.view.View", "v", "", "void"), 172);
        }

        public static final void onClickAroundBody(ShareCouponClickListener listener, View view, JoinPoint joinPoint) {
            // Looks up the ClickGuard aspect and goes on to the fast-click check.
            onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // Runs the click body only when the fast-click check is skipped or passes.
        private static final void onClickAroundAdvice(ShareCouponClickListener listener, View view, JoinPoint joinPoint,
                                                      ClickGuard aspect, ProceedingJoinPoint proceedingJoinPoint) {
            // A click runs if the guard's allowed flag is set or the tap is not a fast click;
            // after running, the flag is cleared, so a set flag lets only one click through.
            if (ClickGuard.isClickAllowed(aspect) || !ClickGuard.isFastClick()) {
                onClickBody(listener, view, proceedingJoinPoint);
                ClickGuard.setClickAllowed(aspect, false);
            }
        }

        ShareCouponClickListener(FirstLayoutListener parent) {
            this.parent = parent;
        }

        private static final void onClickBody(ShareCouponClickListener listener, View view, JoinPoint joinPoint) {
            // Each click records an invite_friends event, whether or not a destination is found
            // afterwards.
            Map<String, String> map = new HashMap<>();
            map.put("page_type", "order_detail");
            map.put("page_name", "order_detail");
            AnalyticsTracker.getInstance().track("invite_friends", map);
            // With no cached menu or no button list, nothing happens beyond the analytics event.
            if (!(DataCache.getMainMenuData() == null || DataCache.getMainMenuData().getBtnList() == null)) {
                Iterator<MainMenuBean.FirstMenuItem> it = DataCache.getMainMenuData().getBtnList().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return;
                    }
                    MainMenuBean.FirstMenuItem item = it.next();
                    // Only the first menu item whose code matches the invite-award code is used,
                    // and the loop returns right after it.
                    if (MineMenuCodeEnum.INVITEAWARD.getValue().contentEquals(item.getMenuCode())) {
                        String url = item.getJumpurl();
                        // The entrance parameter is appended with & or ?, depending on whether a
                        // query already exists, e.g. "/invite" becomes "/invite?entrance=5" and
                        // "/invite?a=1" becomes "/invite?a=1&entrance=5".
                        if (url.contains("?")) {
                            url = url + "&entrance=5";
                        } else {
                            url = url + "?entrance=5";
                        }
                        // Routing uses the fragment's activity as the context.
                        SYRouter.getInstance().autoLink(listener.parent.fragment.activity, url);
                        return;
                    }
                }
            }
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                // Builds the runtime join point from the static part that the static initializer
                // prepared.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                // Hands the closure over to ClickAspect; anything thrown on this path is rethrown
                // through sneakyRethrow.
                aspect.OnClickListener(new InviteClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyRethrow(throwable);
            }
        }

        /**
         * The generic cast lets a checked Throwable be rethrown without being declared, and the
         * RuntimeException return type lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Back button in the title bar. It goes through the same click-aspect chain as
     * ShareCouponClickListener, so rapid repeat taps are filtered before onClickBody runs.
     */
    public static class BackClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStaticPart = null;
        final OrderCompleteFragment fragment;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("OrderCompleteFragment.java", BackClickListener.class);
            joinPointStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.OrderCompleteFragment$BackClickListener",
                    "android.view.View", "v", "", "void"), 334);
        }

        /**
         * Works the same way as ShareCouponClickListener.onClickAroundBody, but for this class.
         */
        public static final void onClickAroundBody(BackClickListener listener, View view, JoinPoint joinPoint) {
            onClickAroundAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // Runs the click body only when the fast-click check is skipped or passes.
        private static final void onClickAroundAdvice(BackClickListener listener, View view, JoinPoint joinPoint,
                                                      ClickGuard aspect, ProceedingJoinPoint proceedingJoinPoint) {
            // Uses the same one-shot allowed flag and fast-click rule as the share listener.
            if (ClickGuard.isClickAllowed(aspect) || !ClickGuard.isFastClick()) {
                onClickBody(listener, view, proceedingJoinPoint);
                ClickGuard.setClickAllowed(aspect, false);
            }
        }

        BackClickListener(OrderCompleteFragment fragment) {
            this.fragment = fragment;
        }

        private static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
            // Delegates to the activity's own back handling.
            listener.fragment.activity.onBackPressed();
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.OnClickListener(new BackClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyRethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
