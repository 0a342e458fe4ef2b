/*
 * Runs the freight home page. It loads the city and car types through two presenters and shows
 * each car type as a pager page with its price and size texts. It also hosts the address and
 * estimate fragments. All parts share one WhiteBoard: the activity puts values under string keys
 * such as cartype_change_key, location_city_key and to_get_price, and it observes
 * order_detail_data_key and scroll_to_bottom. A located city, a city change event, a login, a
 * screen result, a push or deep-link URI, or a regained network connection each feeds back into
 * the same path: applyCity saves the city, reloads car types, posts the city and refreshes the
 * unread mark on the offers button. Static fields expose the current city, the chosen coupon and
 * the running instance to other pages.
 */
package com.dortefen.huoyun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.astuetz.PagerSlidingTabStrip;
import com.eldabex.lib.router.SYRouter;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.callback.LocationCallback;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.CityChangeEvent;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.CarHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.map.bean.LocationBean;
import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.address.AddressContract;
import com.dortefen.huoyun.modules.address.AddressFragment;
import com.dortefen.huoyun.modules.address.AddressSelectionHandler;
import com.dortefen.huoyun.modules.cartype.CarTypeContract;
import com.dortefen.huoyun.modules.cartype.CarTypeImgFragment;
import com.dortefen.huoyun.modules.cartype.CarTypePagerAdapter;
import com.dortefen.huoyun.modules.cartype.CarTypePresenterImpl;
import com.dortefen.huoyun.modules.cartype.CityContract;
import com.dortefen.huoyun.modules.cartype.CityPresenterImpl;
import com.dortefen.huoyun.modules.estimate.EstimateContract;
import com.dortefen.huoyun.modules.estimate.EstimateFragment;
import com.dortefen.huoyun.modules.estimate.EstimatePresenter;
import com.dortefen.huoyun.modules.favourable.FavourableActiveActivity;
import com.dortefen.huoyun.modules.mine.MineActivity;
import com.dortefen.huoyun.proviews.ActivityPopupDialog;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.CouponActivityLoader;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.FragmentHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.CustomViewPager;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
import com.taobao.weex.common.WXException;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.WeexDebugUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with ARouter under /main/mainPage so router links can open it. It implements the car
 * type and city view contracts, so most public overrides below are callbacks that the two
 * presenters drive.
 */
@Route(path = "/main/mainPage")
public class MainActivity extends BaseActivity implements CarTypeContract.CarTypeView,
        CityContract.CityView {

    private TextView cityText;
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private ImageButton titleLeftButton;
    private ImageButton titleRightButton;
    /**
     * The promotion dialog fragment. showCarTypes looks it up by the tag "ActivityPopupDialog" on
     * every call, so this field only mirrors whatever the fragment manager holds.
     */
    private ActivityPopupDialog activityPopup;

    private CarTypePagerAdapter pagerAdapter;
    /**
     * Index of the car type page now shown. The arrows move from it by one, and onPageSelected
     * saves the car type at the old index as previous_cartype before overwriting it.
     */
    private int currentPosition = 0;

    /**
     * Replaced by accept2 when a car type presenter is injected; otherwise it is the instance
     * built in initPresenters.
     */
    private CarTypeContract.CarTypePresenter carTypePresenter;

    private AddressContract.Presenter addressPresenter;
    private EstimateContract.Presenter estimatePresenter;
    /**
     * City presenter that loads the current city, the car types and the unread state. The network
     * monitor's LocationHandler also holds it, through a weak reference.
     */
    private CityContract.CityPresenter carTypeLoader;

    /**
     * Key-value board shared with the presenters and fragments. Each of them is handed this same
     * instance, so a value put here reaches their observers.
     */
    protected WhiteBoard eventBus;
    private LocalBroadcastManager localBroadcastManager;
    public static String pageSource = "b_order_homepage";

    public WhiteBoard getActivityEventSender() {
        return eventBus;
    }

    private RequestLoadingController statusView;

    private ImageView titleImage;
    private ConstraintLayout noticeLayout;
    private CarTypeImgFragment currentCarTypeFragment;
    private ViewStub noticeStub;
    private ImageView noticeImage;
    private TextView noticeText;
    private ImageView noticeCloseImage;

    private TextView extraPriceText;
    private TextView extraPriceHintText;
    private TextView cargoSizeText;
    private TextView cargoSizeHintText;
    private TextView basePriceText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    ViewGroup tabContainer;
    private ScrollView contentScroll;

    private NetworkMonitor networkMonitor;
    /**
     * Last city applied on this page. City change events compare against it, so choosing the same
     * city again does not reload car types.
     */
    public static CityBean currentCity;

    public static boolean pendingPayOrder = false;

    public static boolean autoPopupEnabled = true;

    public static boolean hideTopSpace = false;

    /**
     * The running home page, read by the tab pages that need its position.
     */
    public static MainActivity mainActivity;

    /**
     * 当前非默认选择的优惠活动
     */
    public static String selectedCouponId = "1";

    /**
     * Keys and flags shared with the card home page (MainPageNewFragment) and its cards.
     * priceRequestFlag and orderDetailFlag are "1" once a price was asked for / an order detail
     * was applied; couponId is the coupon chosen there.
     */
    public static final String businessChangeKey = "main_business_change";
    public static final String carTypeChangeKey = "main_cartype_change";
    public static boolean showTopBar = false;
    public static String couponId = "";
    public static String priceRequestFlag = "0";
    public static String orderDetailFlag = "0";


    /**
     * The board is built and restored from the saved bundle (null on a fresh start) before
     * super.onCreate, and mainActivity is set at the same point. As a result, the board and the
     * static reference exist for everything that runs during and after base creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        eventBus = new WhiteBoard();
        eventBus.restore(savedInstanceState);
        mainActivity = this;
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The bundle version check goes to the app's Weex host
        try {
            // A failed registration is only printed. The page still loads, just without the bundle
            // version check.
            SyWeexSDKEngine.registerUpdate(this, AppUrlConstants.WEEX_HOST + "weex/version", new HashMap<String, String>(), WeexDebugUtil.isDebugMode());
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity with a "from" extra runs the unpaid-order check, with the push flag
        // true only when from equals "payorderpush", and then handles the URI. Without that extra,
        // a "reOrderDetails" bean is posted to order_detail_data_key, and its observer in
        // registerHandlers then reselects the car type from that order.
        if (intent != null && intent.hasExtra("from")) {
            checkUnpaidOrders(TextUtils.equals("payorderpush", intent.getStringExtra("from")), payOrderCallback);
            handleIntent(intent);
        } else if (intent != null && intent.hasExtra("reOrderDetails")) {
            OrderDetailsBean orderDetailsBean = (OrderDetailsBean) intent.getSerializableExtra("reOrderDetails");
            if (orderDetailsBean != null) {
                eventBus.putSerializable("order_detail_data_key", orderDetailsBean);
            }
        }
    }

    /**
     * The order matters. Views are looked up first, then the presenters, then the fragments whose
     * handlers take eventBus, and the network monitor last. The monitor's LocationHandler captures
     * carTypeLoader at construction, so it has to be built after initPresenters, or its weak
     * reference would hold null and every message would be dropped.
     */
    @Override
    protected void initContentView() {
        super.initContentView();

        setContentView(R.layout.activity_main);
        // Wraps the window's loading, failed and retry states. The retry listener in
        // registerHandlers reads its state value.
        statusView = new RequestLoadingController(getWindow());

        // Binds the title buttons, city text, tab strip, pager and notice stub. Both title buttons
        // use this activity as their click listener, and the clicks are routed through
        // onClickListener.
        openOrderList();

        initPresenters();
        initPriceViews();
        initArrows();
        initAddressFragment();
        initEstimateFragment();
        initNetworkMonitor();
    }

    private void initArrows() {
        leftArrow = (ImageView) findViewById(R.id.cartype_leftarrow);
        rightArrow = (ImageView) findViewById(R.id.cartype_rightarrow);
    }

    private void initPriceViews() {
        basePriceText = (TextView) findViewById(R.id.tv_start_price);
        extraPriceText = (TextView) findViewById(R.id.extraPriceTv);
        extraPriceHintText = (TextView) findViewById(R.id.extraPriceHintTv);
        cargoSizeText = (TextView) findViewById(R.id.tv_cargo_size);
        cargoSizeHintText = (TextView) findViewById(R.id.tv_cargo_size_hint);
        contentScroll = (ScrollView) findViewById(R.id.sv_content);
    }

    protected void openOrderList() {
        titleImage = (ImageView) findViewById(R.id.title_normal);

        titleLeftButton = (ImageButton) findViewById(R.id.imgBtnCommonLeft);
        titleRightButton = (ImageButton) findViewById(R.id.imgBtnCommonRight);
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.tv_city);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_cartype);
        viewPager = (CustomViewPager) findViewById(R.id.vp_cartype);
        noticeStub = (ViewStub) findViewById(R.id.stub_notice_cartype);
    }

    @Override
    public void onViewReady() {
        // The adapter must exist before the presenter reports names, because showCarTypeNames does
        // nothing while pagerAdapter is null. Locally stored car types for the saved city load
        // first, then the current city is requested, and then the coupon check and the launch
        // intent run.
        pagerAdapter = new CarTypePagerAdapter(getSupportFragmentManager());

        carTypePresenter.loadLocalCarTypes(CityHelper.newInstance().getChoosedCityBean());
        carTypeLoader.loadCurrentCity();
        showCouponIfEligible();
        handleIntent(getIntent());
    }

    /**
     * The receiver stays registered until onDestroy unregisters it.
     */
    private void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor();
        networkMonitor.register();
    }


    private void showCouponIfEligible() {
        // The coupon load happens only for a logged-in user whose stored couponActivityFlag is 0.
        // Any other value skips it.
        if (UserHelper.newInstance().isLogin() && AppPrefs.getInstance().getInt2("couponActivityFlag") == 0) {
            CouponActivityLoader.getInstance().loadCoupon(this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the board, unregisters the network receiver and drops the static reference, so
        // other pages reading mainActivity see null afterwards.
        super.onDestroy();
        eventBus.clear();
        networkMonitor.unregister();
        mainActivity = null;
    }

    /**
     * The home page's default start point, as the tab pages' address bean.
     */
    public com.eldabex.app.protocol.user.domain.bean.AddressBean getAddressBean() {
        // Converts the address presenter's default start address into the protocol bean used by
        // the tab pages, passing null for its first argument. It needs initAddressFragment to have
        // run, since addressPresenter is set only there.
        com.dortefen.huoyun.bean.AddressBean start = addressPresenter.getDefaultStartAddress();
        return new com.eldabex.app.protocol.user.domain.bean.AddressBean(null, start.getsAddressDetail(),
                start.getAddressName(), start.getDestinationCityInServer(), start.getLat(), start.getLng());
    }

    @Override
    protected void registerHandlers() {
        // Taps on retry reload the current city only while the loading controller reports state 2.
        // In any other state the tap is ignored.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusView.getState() == 2) {
                    carTypeLoader.loadCurrentCity();
                }
            }
        });

        cityText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // eventbus 回调
        eventBus.observe("order_detail_data_key").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Selecting by order resets the coupon to "1" first. Any exception is caught and
                // printed so that it never reaches RxJava, which would otherwise end this
                // subscription and stop later order details from being handled.
                try {
                    if (o instanceof OrderDetailsBean) {
                        selectedCouponId = "1";
                        carTypePresenter.selectCarTypeByOrder((OrderDetailsBean) o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Another component asks for the content to scroll to its end; scrollContent(1) scrolls
        // down.
        eventBus.observe("scroll_to_bottom").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                scrollContent(1);
            }
        });

    }

    /**
     * Position 0 scrolls the ScrollView to its top, and any other value scrolls to its bottom. The
     * scroll is posted to the main looper, so it runs after the current message, once pending view
     * changes have had their turn.
     */
    private void scrollContent(final int position) {
        if (contentScroll != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    contentScroll.fullScroll(position == 0 ? ScrollView.FOCUS_UP : ScrollView.FOCUS_DOWN);
                }
            });
        }
    }


    /**
     * viewpager 改变监听
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Runs when the user swipes or the pager item changes. The tab is recoloured, the car type
        // at the old index is saved as previous_cartype before currentPosition is overwritten, and
        // then the new car type is posted and the arrows are updated. For example, moving from
        // page 1 to page 2 saves car type 1 as previous and sets currentPosition to 2.
        @Override
        public void onPageSelected(int position) {
            highlightTab(position);
            saveLastCarType(currentPosition);
            currentPosition = position;
            setCarType(carTypePresenter.getCarType(position));
            carTypePresenter.onCarTypeSelected(position);
            scrollToPosition(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * The parameter shadows the field and is the index being left, not the new one.
     */
    private void saveLastCarType(int currentPosition) {
        if (eventBus != null) {
            eventBus.putSerializable("previous_cartype", carTypePresenter.getCarType(currentPosition));
        }
    }

    /**
     * tabContainer is the tab strip's first child, set in showCarTypeNames, so this needs names to
     * have been shown first. Every child is treated as a TextView: the selected index gets the
     * highlight colour and all others get grey.
     */
    private void highlightTab(int position) {
        int childCount = tabContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView tvChild = (TextView) tabContainer.getChildAt(index);
            tvChild.setTextColor(index == position ? getResources().getColor(R.color.ce6454a) : getResources().getColor(R.color.c999999));
        }
    }

    /**
     * The left arrow is hidden on the first page and the right arrow on the last, as the presenter
     * reports it. With three car types, index 2 hides the right arrow and index 0 hides the left
     * one.
     */
    @Override
    public void scrollToPosition(int pos) {
        leftArrow.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        rightArrow.setVisibility(carTypePresenter.isLastPosition(pos) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCarTypeNames(List<String> names) {
        // Fragments and titles are replaced only when there are names. The adapter is set on the
        // pager in any case, with up to three pages kept alive on each side of the current one.
        if (pagerAdapter != null) {
            if (names != null && names.size() > 0) {
                createFragments(names.size());
                pagerAdapter.setTitles(names);
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(3);
            tabStrip.setViewPager(viewPager);
            tabContainer = (ViewGroup) tabStrip.getChildAt(0);
        }
    }

    /**
     * Builds one fragment per title. Each fragment is filled with the presenter's car type at the
     * same index, so page i always shows car type i.
     */
    private void createFragments(int count) {
        List<CarTypeImgFragment> fragments = new ArrayList<CarTypeImgFragment>();
        int size = count;
        for (int index = 0; index < size; index++) {
            CarTypeImgFragment fragment = CarTypeImgFragment.newInstance();
            if (carTypePresenter != null) {
                fragment.showCarType(carTypePresenter.getCarType(index));
            }
            fragments.add(fragment);
        }
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void setDescriptionVisible(boolean visible) {
        // The ViewStub can only inflate once, so the notice layout is inflated on the first
        // visible call and reused afterwards. The click listeners are set again on every visible
        // call.
        if (visible) {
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
        } else if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openOrderDetail(String orderId) {
        // The notice text becomes a single-line marquee with the given string. A TextView marquee
        // only scrolls while the view is selected or focused, which is why both are set. Before
        // the notice is inflated, the string is dropped.
        if (noticeText != null) {
            noticeText.setText(orderId);
            noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noticeText.setSingleLine(true);
            noticeText.setSelected(true);
            noticeText.setFocusable(true);
            noticeText.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void setCarTypeIndex(int index) {
        highlightTab(index);
        // currentPosition is updated only after setCurrentItem. If the pager reports the change
        // through pageChangeListener, the old index is therefore what gets saved as
        // previous_cartype. The content then scrolls back to the top.
        viewPager.setCurrentItem(index);
        currentPosition = index;
        scrollContent(0);
    }

    @Override
    public void setPagerPosition(int index) {
        // Chooses the fragment that showCarType fills next. The presenter has to call this before
        // showCarType, which dereferences currentCarTypeFragment.
        currentCarTypeFragment = (CarTypeImgFragment) pagerAdapter.getItem(index);
    }

    @Override
    public void showCarType(CarTypeBean carType) {
        currentCarTypeFragment.showCarType(carType);
        // Pool car types show the base price with its description, the overweight surcharge, and
        // the unit price labelled 超里程费. Other types show size and load. For example, a base price
        // of 30 with a base distance of 5 reads "30元(5公里)".
        if (carType.getTypeFlag() == CarTypeBean.TYPE_POOL) {
            basePriceText.setText(carType.getmBasePrice() + carType.getBasePriceDesc());
            cargoSizeText.setText(carType.getOverWeightSurcharge());
            cargoSizeHintText.setText(getString(R.string.overweight_hint));
            extraPriceText.setText(carType.getmUnitPrice());
            extraPriceHintText.setText("超里程费");
        } else {
            basePriceText.setText(carType.getmBasePrice() + "元(" + carType.getBaseDistance() + "公里)");
            cargoSizeText.setText(carType.getmSize());
            cargoSizeHintText.setText(getString(R.string.cargo_size_hint));
            extraPriceText.setText(carType.getMExtraWeight());
            extraPriceHintText.setText("载重");
        }

    }

    /**
     * 初始化presenter
     */
    private void initPresenters() {
        // Both presenters report to this activity as their view, and the car type presenter also
        // gets the board so it can post car type changes.
        carTypePresenter = new CarTypePresenterImpl(this, eventBus);
        carTypeLoader = new CityPresenterImpl(this);
    }

    private void initAddressFragment() {
        // Reuses the fragment the manager restored after recreation, so a second copy is not added
        // to addressFrame. A new handler is built around it each time in either case.
        AddressFragment addressFragment = (AddressFragment) getSupportFragmentManager()
                .findFragmentById(R.id.addressFrame);
        if (addressFragment == null) {
            addressFragment = AddressFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), addressFragment, R.id.addressFrame);
        }
        addressPresenter = new AddressSelectionHandler(addressFragment, this, eventBus);
    }

    /**
     * Follows the same reuse-or-add pattern as initAddressFragment, this time for estimateFrame.
     */
    private void initEstimateFragment() {
        // init estimate fragment
        EstimateFragment estimateFragment = (EstimateFragment) getSupportFragmentManager()
                .findFragmentById(R.id.estimateFrame);
        if (estimateFragment == null) {
            estimateFragment = EstimateFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), estimateFragment, R.id.estimateFrame);
        }
        estimatePresenter = new EstimatePresenter(estimateFragment, this, eventBus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Codes 2, 3 and 4 forward address extras, and 11
        // forwards order detail extras, each under its own board key. Codes 14 and 102 carry a
        // coupon, and a result without a non-empty couponId leaves the current coupon as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    eventBus.putBundle("addressfragment_edit_address_key", data.getExtras());
                    break;
                case 3:
                case 4:
                    eventBus.putBundle("common_address_key", data.getExtras());
                    break;
                case 11:
                    eventBus.putBundle("order_detail_data_key", data.getExtras());

                    break;
                case 14:
                    if (data != null) {
                        String couponId = data.getStringExtra("couponId");
                        if (!TextUtils.isEmpty(couponId)) {
                            selectedCouponId = couponId;
                            // Puts to_get_price, the same key that onResume and login changes put,
                            // so its listeners act after the new coupon is stored.
                            eventBus.putString("to_get_price", "");
                        }
                    }
                    break;
                case 102:
                    if (data != null) {

                        String couponId = data.getStringExtra("couponId");
                        if (!TextUtils.isEmpty(couponId)) {
                            selectedCouponId = couponId;
                            eventBus.putString("to_get_price", "");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives clicks from every view that was given this activity as listener. The arrows move
     * one page with smooth scrolling, and ViewPager clamps an index outside the page range to the
     * nearest end.
     */
    @Override
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.imgBtnCommonLeft:
                startActivity(new Intent(MainActivity.this, MineActivity.class));
                overridePendingTransition(R.anim.slide_in_left, android.R.anim.fade_out);
                break;
            case R.id.imgBtnCommonRight:
                startActivity(new Intent(MainActivity.this, FavourableActiveActivity.class));
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);

                break;

            case R.id.tv_city:
                openCityPicker();

                break;
            case R.id.cartype_leftarrow:
                viewPager.setCurrentItem(currentPosition - 1, true);
                break;
            case R.id.cartype_rightarrow:
                viewPager.setCurrentItem(currentPosition + 1, true);
                break;
            // A tap on the notice image or text opens the description dialog, while the close icon
            // only hides the notice.
            case R.id.img_notice:
            case R.id.tv_notice:
                showCarTypeDescription();
                break;
            case R.id.img_close:
                hideNotice();
                break;
            default:
                break;
        }
    }


    /**
     * Hides the notice and tells the presenter that the notice for the current car type has been
     * seen. It is reached only from the notice views or their dialog, which exist only after the
     * stub was inflated.
     */
    private void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
        carTypePresenter.markCarTypeChecked(currentPosition);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On every return to the page, the unread mark is refreshed for the last applied city, a
        // price recompute is asked for, and the saved city name is shown again.
        if (currentCity != null) {
            carTypeLoader.checkUnread(currentCity.getMCityId().toString());
        }
        eventBus.putString("to_get_price", "");


        CityBean cityBean = CityHelper.newInstance().getChoosedCityBean();
        if (cityBean != null) {
            showCityName(cityBean.getMCityName());
        }
    }


    /**
     * 显示车型说明弹框
     */
    private void showCarTypeDescription() {
        // Pool car types take their car pool description, and other types take their content. No
        // dialog opens when that text is empty. Confirming dismisses every dialog and hides the
        // notice, just as the close icon does.
        CarTypeBean carTypeBean = carTypePresenter.getCarType(currentPosition);

        if (carTypeBean != null) {
            String desc;
            // 区别拼车车型跟普通车型
            if (carTypeBean.getTypeFlag() == CarTypeBean.TYPE_POOL) {
                desc = carTypeBean.getCarPoolDesc();
            } else {
                desc = carTypeBean.getContent();
            }
            if (!TextUtils.isEmpty(desc)) {
                DialogManager.getInstance().showCommonDialog(this,
                        ConfigPrefs.getInstance().getString("announceTip"),
                        desc, getString(R.string.mainpage_hydialog_known),
                        new DialogManager.PositiveButtonListener() {

                            @Override
                            public void onPositiveButtonClicked(String result) {
                                DialogManager.getInstance().dismissAll();
                                hideNotice();
                            }
                        });
            }
        }
    }

    @Override
    public void showCityName(String cityName) {
        cityText.setText(cityName);
    }


    @Override
    public void setUnreadVisible(boolean unread) {

        // Swaps the offers button icon between the version with a red dot and the plain one.
        if (unread) {
            titleRightButton.setImageResource(R.drawable.preferential_activities_main_redpoint);
        } else {
            titleRightButton.setImageResource(R.drawable.preferential_activities_main);
        }
    }


    @Override
    public void showCarTypes(String json) {
        try {
            JSONObject result = new JSONObject(json);
            // "firstIconDtoList" holds a JSON array as a string. The string itself goes to the
            // dialog. An existing dialog found by tag is updated rather than added again. An empty
            // array dismisses it. Any parse failure leaves the popup as it was.
            int is_flag = result.getInt("is_flag");
            String firstIconStringDoList = result.getString("firstIconDtoList");

            JSONArray firstIconArray = new JSONArray(firstIconStringDoList);
            activityPopup =
                    (ActivityPopupDialog) this.getSupportFragmentManager().findFragmentByTag("ActivityPopupDialog");
            if (firstIconArray != null && firstIconArray.length() > 0) {
                if (activityPopup != null) {
                    activityPopup.updateData(firstIconStringDoList);
                } else {
                    activityPopup = ActivityPopupDialog.newInstance(firstIconStringDoList);
                }

                // Auto-show happens only when is_flag is 1, the application-wide popup window
                // is not already showing and the popup is not up already (it was updated above).
                if (is_flag == 1) {
                    // The auto-popup event is logged for every is_flag 1 response that has icons,
                    // even when the show below is skipped.
                    AnalyticsHelper.onEvent(this, "PopUpScreen_Auto");
                    if (!HuoYunApplication.activityPopWindow.isShowing() && !activityPopup.isAdded()) {
                        activityPopup.showAllowingStateLoss(getSupportFragmentManager(), "ActivityPopupDialog");
                    }
                }
            } else {
                if (activityPopup != null) {
                    activityPopup.dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }


    /**
     * Only events with source 3, which openCityPicker requests, are handled. A different city
     * reloads car types, resets the coupon and is applied. A null city shows the failed state and
     * returns before initSelection. The same city only resets the selection. A null event
     * reapplies the current city.
     */
    public void onEventMainThread(CityChangeEvent cityChangeEvent) {
        if (cityChangeEvent != null) {
            if (cityChangeEvent.getFrom() == 3) {
                CityBean cityBean = cityChangeEvent.getCityBean();
                if (!CityHelper.CityEquals(cityBean, currentCity)) {
                    if (cityBean == null) {
                        statusView.showLoadFailed();
                        return;
                    } else {

                        carTypeLoader.loadCarTypes();
                        currentCity = cityBean;
                        selectedCouponId = "1";
                        applyCity(cityBean);
                    }
                }
                carTypePresenter.initSelection();
            }
        } else {
            applyCity(currentCity);
        }
    }

    public void openCityPicker() {
        // Source 3 marks the picker as opened from this page, which is the only source the city
        // change handler acts on.
        startActivity(CityLocationActivity.createIntent(MainActivity.this, 3));
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
    }

    /**
     * Posts the selected car type under cartype_change_key for the fragments that read it.
     */
    @Override
    public void setCarType(CarTypeBean carType) {
        if (eventBus != null) {
            eventBus.putSerializable("cartype_change_key", carType);
        }
    }

    /**
     * Posts the presenter's default car type under default_cartype.
     */
    @Override
    public void showCarTypeDetail(CarTypeBean carType) {
        if (eventBus != null) {
            eventBus.putSerializable("default_cartype", carType);
        }
    }

    /**
     * Null shows the failed state and changes nothing else. Otherwise the city is persisted, car
     * types are reloaded, the city is posted under location_city_key and recorded as currentCity,
     * and then the unread state and the config center are updated with the city id.
     */
    private void applyCity(CityBean cityBean) {
        if (cityBean == null) {
            statusView.showLoadFailed();
        } else {
            CityHelper.newInstance().saveChoosedCityBean(cityBean);
            carTypePresenter.loadCarTypes(cityBean);

            eventBus.putSerializable("location_city_key", cityBean);

            currentCity = cityBean;
            // update unread state
            carTypeLoader.checkUnread(cityBean.getMCityId().toString());
            // 设置当前城市
            ConfigCenterManager.getInstance().setCurrentCity(cityBean.getMCityId().toString());
        }
    }

    /**
     * Injected presenters replace the matching fields by type. The city presenter is matched by
     * its concrete class, and anything else, or null, is ignored.
     */
    @Override
    public void accept2(ModuleMarker presenter) {
        if (presenter != null) {
            if (presenter instanceof CarTypeContract.CarTypePresenter) {
                carTypePresenter = (CarTypeContract.CarTypePresenter) presenter;
            } else if (presenter instanceof CityPresenterImpl) {
                carTypeLoader = (CityPresenterImpl) presenter;
            }
        }
    }

    /**
     * currentCity is first reloaded from the saved choice. A named located city is applied
     * directly when it equals that choice or the choice is empty; otherwise the user is asked to
     * switch, and cancelling reapplies the saved city. Without a usable location, the saved city
     * is applied, or the picker opens when there is none. The unpaid-order check runs on every
     * branch.
     */
    @Override
    public void showCity(final CityBean city) {
        currentCity = CityHelper.newInstance().getChoosedCityBean();
        if (city != null && !TextUtils.isEmpty(city.getMCityName())) {
            CityHelper.saveLocationCityBean(city);
            if (CityHelper.CityEquals(city, currentCity) || CityHelper.newInstance().isNullCity(currentCity)) {
                AppPrefs.getInstance().putString2("choose_city", city.getMCityName());
                applyCity(city);
                AnalyticsHelper.onLegacyEvent(this, city.getMCityId().toString());

                AppPrefs.getInstance().putBoolean2("isShowUnpaidOrderDialog", true);
                handlePayOrderPush();
            } else {
                AnalyticsHelper.onLegacyEvent(this, city.getMCityId().toString());
                String message = String.format(getString(R.string.city_location_hint), city
                        .getMCityName());
                DialogManager.getInstance().showCommonDialog(this, message, getString(R.string.switch_action),
                        new DialogManager.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClicked(String result) {
                                AppPrefs.getInstance().putString2("choose_city", city.getMCityName());
                                handlePayOrderPush();//1.先检查未支付订单
                                applyCity(city);
                            }
                        },
                        getString(R.string.cancel),
                        new DialogManager.NegativeButtonListener() {
                            @Override
                            public void onNegativeButtonClicked(String result) {
                                handlePayOrderPush();//1.先检查未支付订单
                                applyCity(currentCity);
                            }
                        });
            }
            // Stores the located name whichever way the user answers, since it is written outside
            // the dialog callbacks.
            AppPrefs.getInstance().putString2("local_city", city.getMCityName());
        } else {
            handlePayOrderPush();//1.先检查未支付订单
            // A city id of 0 counts as having no city, just like a null city.
            if (currentCity == null || currentCity.getMCityId().longValue() == 0) {
                openCityPicker();
                AnalyticsHelper.onLegacyEvent(this, "");
                onCityChanged();
            } else {
                applyCity(currentCity);
                AnalyticsHelper.onLegacyEvent(this, currentCity.getMCityId().toString());
            }
            // Stores an empty location city bean, which replaces any earlier located city.
            CityHelper.saveLocationCityBean(new CityBean());
        }
    }

    /**
     * Reads the activity's launch intent. Nothing happens unless it carries a "from" extra, and
     * the push flag is true only for the value "payorderpush".
     */
    public void handlePayOrderPush() {
        if (getIntent() != null && getIntent().hasExtra("from")) {
            checkUnpaidOrders(TextUtils.equals("payorderpush", getIntent().getStringExtra("from")), payOrderCallback);
        }

    }


    @Override
    public void hideLoading() {
        statusView.hideLoading();
    }

    @Override
    public void onCityChanged() {
        // With car types stored on the device, the page stays usable and only warns when offline.
        // Without them, the failed state with retry is shown.
        boolean flag = CarHelper.newInstance().hasLocalCarData();
        if(flag){
            statusView.hideLoading();

            if (!ToastUtils.isNetworkAvailable())
                ToastUtils.showToast(getString(R.string.net_work_fail));
        }else
            statusView.showLoadFailed();
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    /**
     * A login change reloads car types, resets the coupon to "1" and asks for a new price.
     */
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        carTypeLoader.loadCarTypes();
        selectedCouponId = "1";
        eventBus.putString("to_get_price", "");
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                if ("syuser".equals(data.getScheme()) && "router".equals(data.getHost())) {
                    SYRouter.getInstance().autoLink(this, data.toString());
                } else {
                    handlePushUri(data);
                }
            }
        }
    }

    /**
     * 根据 type 参数跳转到对应页面
     */
    private void handlePushUri(Uri uri) {
        // Types 2, 5, 6 and 8 act only when logged in and are otherwise ignored. Types 4 and 7 act
        // either way. Type 3 opens the order detail when logged in and returns; when logged out it
        // opens login with request 16 and then falls through the later checks, none of which match
        // "3".
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("2") && UserHelper.newInstance().isLogin()) {
                    SYRouter.getInstance().autoLink(this, "/main/orderlist");
                } else {
                    if (type.equals("3")) {
                        if (UserHelper.newInstance().isLogin()) {
                            startActivity(OrderDetailActivity.createIntent(this, uri.getQueryParameter("orderId")));
                            return;
                        }
                        openLogin(16);
                    }
                    if (type.equals("4")) {
                        SYRouter.getInstance().autoLink(this, "/main/activities");
                    } else if (type.equals("5") && UserHelper.newInstance().isLogin()) {
                        startActivity(AccountDetailsActivity.newIntent(this, uri.getQueryParameter("balance")));
                    } else if (type.equals("6") && UserHelper.newInstance().isLogin()) {
                        startActivity(CouponsActivity.newIntent(this));
                    } else if (type.equals("7")) {
                        startActivity(InviteActivity.newIntent(this));
                    } else if (type.equals("8") && UserHelper.newInstance().isLogin()) {
                        startActivity(new Intent(this, ChargePackageActivity.class));
                    }
                }
            }
        }
    }

    /**
     * The login page gets web titles and the source "order_login". The request code comes back to
     * onActivityResult, where 16 has no case and ends in default.
     */
    private void openLogin(int requestCode) {
        Bundle bundle = new Bundle();
        WebBundleBean webBundleBean = new WebBundleBean(getString(R.string.login_text),
                getString(R.string.morefragment_login_text));
        webBundleBean.setLoginfrom("order_login");
        bundle.putSerializable("webkey", webBundleBean);
        SYRouter.getInstance().autoLink(this, "/login/loginPage", bundle, requestCode);
    }



    /**
     * Watches connectivity and screen unlocks. lastNetworkType -1 means the last broadcast found
     * no usable network; it starts at 0, so the first connected broadcast does not relocate. For
     * example, going offline sets -1, and a later Wi-Fi connection sends message 0 and then stores
     * the Wi-Fi type.
     */
    private class NetworkMonitor {
        private IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        private BroadcastReceiver receiver;
        private int lastNetworkType = 0;
        private LocationHandler handler;

        public NetworkMonitor() {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                        // A missing network, or background data being switched off, counts as
                        // offline.
                        if (netInfo != null && connectivityManager.getBackgroundDataSetting()) {
                            if (netInfo.isConnected() && netInfo.isAvailable()) {
                                if (lastNetworkType == -1) {
                                    handler.sendEmptyMessage(0);
                                }
                                lastNetworkType = netInfo.getType();
                            }
                        } else {
                            lastNetworkType = -1;
                        }
                    } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, intent.getAction())) {
                        // unlock screen
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            // Also listens for screen unlocks, which send message 1. LocationHandler takes no
            // action for that message.
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Captures carTypeLoader as it stands at construction, so a later swap in accept2 does
            // not reach this handler.
            handler = new LocationHandler(carTypeLoader);
        }

        /**
         * Exceptions are swallowed. unregisterReceiver throws when the receiver is not registered,
         * and that would otherwise crash onDestroy.
         */
        public void register() {
            try {
                MainActivity.this.registerReceiver(receiver, filter);
            } catch (Exception e) {
            }
        }

        public void unregister() {
            try {
                MainActivity.this.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A static class that holds the presenter only weakly, so queued messages do not keep it
     * alive; once it is collected, messages are dropped. Message 0 adds a one-shot listener and
     * starts location: a fix reloads the current city, and both outcomes remove the listener.
     */
    private static class LocationHandler extends Handler {
        WeakReference<CityContract.CityPresenter> handlerRef;

        public LocationHandler(CityContract.CityPresenter presenterImpl) {
            this.handlerRef = new WeakReference<CityContract.CityPresenter>(presenterImpl

            );
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.handlerRef != null) {
                final CityContract.CityPresenter presenterWeakRefer = handlerRef.get();
                if (presenterWeakRefer == null) {
                    return;
                }

                if (msg.what == 0) {
                    LocationProvider.getService().addListener(
                            new LocationCallback() {

                                @Override
                                public void onLocationError(int errorCode) {
                                    LocationProvider.getService().removeListener(this);
                                }

                                @Override
                                public void onLocated(LocationBean data) {
                                    presenterWeakRefer.loadCurrentCity();
                                    LocationProvider.getService().removeListener(this);
                                }
                            });
                    LocationProvider.getService().startLocation();

                } else if (msg.what == 1) {

                }
            }
        }
    }


    /**
     * Back never closes the page directly, because super is not called. Confirming releases the
     * application's resources and finishes every activity in the stack, and cancelling keeps the
     * page.
     */
    @Override
    public void onBackPressed() {

        DialogManager.getInstance().showCommonDialog(this,
                "是否退出" + getString(R.string.app_name), getString(R.string.sure),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String data) {
                      HuoYunApplication app=  (HuoYunApplication) getApplication();
                        app.release();
                        ActivityStack.getInstance().finishAll();
                    }
                }, getString(R.string.cancel));
    }


    /**
     * Runs when checkUnpaidOrders completes, and reloads car types through the city presenter.
     */
    private UnpaidOrderCallback payOrderCallback = new UnpaidOrderCallback() {


        @Override
        public void onComplete() {

            carTypeLoader.loadCarTypes();

        }
    };


}
