/*
 * A horizontal pager of vehicle-type cards with a clickable tab strip, left and right arrows and a
 * retry card for load failures. Construction builds the views, then the presenter, then the
 * event-bus subscriptions, then the page adapter. The presenter gets this view and the shared
 * event bus, and it calls back into showData, onCarTypeSelected and showErrorView. Tab and swipe
 * changes go to presenter.selectPage. Event-bus keys drive weight picking, time dialogs, notices,
 * city changes and copying the selected type into the order session. Clicks on the arrows, the
 * current page and the error card pass through VdsAgent, ClickAspect and a ClickGuard check before
 * a static onClickBody runs.
 */
package com.dortefen.huoyun.modules.business.cartypenew.view;

import com.dortefen.huoyun.helper.CarHelper;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.dialogfragment.WeightListDialogFragment;
import com.dortefen.huoyun.modules.business.address.view.SelectWeightNewView;
import com.dortefen.huoyun.modules.business.cartype.AlphaPageTransformer;
import com.dortefen.huoyun.modules.business.cartype.PagerSlidingTabStrip;
import com.dortefen.huoyun.modules.business.cartypenew.adapter.CarTypeInfoPageAdapter;
import com.dortefen.huoyun.modules.main.MainPageNewFragment;
import com.dortefen.huoyun.views.CustomViewPager;
import com.dortefen.huoyun.views.OffsetLayout;

import java.util.ArrayList;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressBeanConverter;
import unnamed.AddressCache;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.CarTypePresenter;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.DialogUtils;
import com.dortefen.huoyun.utils.FeatureFlags;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import unnamed.LoadingHelper;
import unnamed.OrderSession;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.AppPrefs;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.functions.Consumer;
import unnamed.TimeDialog;
import unnamed.ToastHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.ViewLifecycle;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.helper.CityHelper;

public class CarTypeView extends LinearLayout implements ViewLifecycle, View.OnClickListener {

    /**
     * Static join-point descriptor for onClick, built once by initJoinPoints from the static block
     * and reused by Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static final String TAG = CarTypeView.class.getSimpleName();
    private View errorView;
    private View contentView;
    private TextView tipText;
    private CarTypeInfoPageAdapter pageAdapter;
    private LinearLayout contentLayout;
    private CustomViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private Context context;
    /**
     * Package-private so the nested static listeners can reach it through their outer field.
     */
    CarTypePresenter presenter;
    /**
     * Index of the page last passed to onCarTypeSelected. The arrows and the scroll fan-out work
     * relative to it; it starts at 0.
     */
    private int currentPosition = 0;
    protected View rootView;
    /**
     * First child of the tab strip, one TextView per tab. It is only set in showData, so
     * setTabTitleColor needs showData to have run first.
     */
    ViewGroup tabStripContainer;
    protected SelectWeightNewView weightView;

    /**
     * Static, so every instance shares one list. onCarTypeSelected refills it for pool vehicles,
     * and it is handed to the weight dialog.
     */
    public static ArrayList<String> selectedWeights = new ArrayList<String>();
    /**
     * Weight picked in the weight dialog; resetWeight empties it on every page selection.
     */
    protected String selectedWeight = "";
    /**
     * Copied into the order session on a car-type change. While it is empty, a quick use-time
     * change may open the time dialog.
     */
    private String selectedTime = "";
    /**
     * Kept so a second dialog is not built while one is showing, and so a default-business event
     * can dismiss it.
     */
    private TimeDialog timeDialog;

    /**
     * Attached to the tab strip in initEvents, which passes pager changes on to it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Scroll offsets go to the current page and its two neighbours, the pages that can be
            // on screen mid-swipe. With currentPosition 0, only pages 0 and 1 are told, because
            // the left-hand check fails at -1.
            if (pageAdapter.getViewAt(currentPosition) != null) {
                ((CarTypeInfoView) pageAdapter.getViewAt(currentPosition)).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if (currentPosition + 1 < pageAdapter.getCount()
                    && pageAdapter.getViewAt(currentPosition + 1) != null) {
                ((CarTypeInfoView) pageAdapter.getViewAt(currentPosition + 1)).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if ((currentPosition - 1) >= 0
                    && pageAdapter.getViewAt(currentPosition - 1) != null) {
                ((CarTypeInfoView) pageAdapter.getViewAt(currentPosition - 1)).onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The view does not update itself here. The presenter resolves the page's detail and
            // calls onCarTypeSelected back.
            presenter.selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Shared event bus, set from the constructor before init so the presenter and subscriptions
     * can use it.
     */
    protected WhiteBoard eventBus;

    static {
        // Descriptors must exist before any onClick builds a join point.
        initJoinPoints();
    }

    /**
     * Reached from CarTypeViewClickClosure once ClickAspect lets the click proceed. It passes the
     * ClickGuard singleton to the guard check.
     */
    public static final void onClickProceed(CarTypeView view, View v, JoinPoint joinPoint) {
        onClickGuarded(view, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Describes a public void onClick(View v) of this class as a method-execution static part;
     * makeJP combines it with the live receiver and argument.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CarTypeView.java", CarTypeView.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView",
                "android.view.View", "v", "", "void"), 530);
    }

    // 防止快速重复点击
    private static final void onClickGuarded(CarTypeView view, View v, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // The body runs when the guard's allowed flag is set or the click is not a fast repeat.
        // The flag is then cleared, so the next click is judged by the fast-click test alone.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            onClickBody(view, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    /**
     * eventBus has to be assigned before init, because initPresenter and initEvents both read it.
     */
    public CarTypeView(Context context, WhiteBoard eventBus) {
        super(context);
        this.eventBus = eventBus;
        init(context);
    }

    /**
     * The order matters. Views must exist before listeners are attached, and the presenter before
     * subscriptions that call it. pageAdapter is created last, so nothing may reach it during
     * construction.
     */
    private void init(Context context) {
        this.context = context;
        initView();
        initPresenter();
        initEvents();
        initData();
    }

    private void initPresenter() {
        presenter = new CarTypePresenter(this, eventBus);
    }

    private void initEvents() {
        Log.d(TAG + "--start", "initEvent");
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        // The pager listener is registered through the tab strip, which forwards pager callbacks.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // Payloads that are not OrderDetailsBean are ignored. An order detail raises the
        // MainActivity flag before the presenter shows it.
        eventBus.observe("order_detail_data_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof OrderDetailsBean) {
                    MainActivity.orderDetailFlag = "1";
                    presenter.showOrderDetail((OrderDetailsBean) o);
                }
            }
        });
        eventBus.observe("city_change").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof CityBean) {
                    presenter.onCityChanged((CityBean) o);
                }
            }
        });
        // Opens the weight dialog with the payload's string form as the current weight, together
        // with the shared weight list.
        eventBus.observe(MainPageNewFragment.showWeightDialogKey).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String currentWeight = o.toString();
                showWeightDialog(currentWeight, selectedWeights);
            }
        });
        // A second subscriber on the same key, so each weight-dialog request also runs
        // presenter.onNoticeClosed.
        eventBus.observe(MainPageNewFragment.showWeightDialogKey).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                presenter.onNoticeClosed();
            }
        });
        // Stores the weight under "current_weight", including the empty string that resetWeight
        // sends. Exceptions are printed and swallowed; a throwing RxJava consumer would otherwise
        // end this subscription.
        eventBus.observe(MainPageNewFragment.weightDialogResultKey).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    String selectedWeight = o.toString();
                    AppPrefs.getInstance().put("current_weight", selectedWeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        eventBus.observe("create_notice_dialog_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showAnnounce();
            }
        });
        eventBus.observe("close_notice_remember_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                presenter.onNoticeClosed();
            }
        });
        // Stores the new use time. With use type 2, a non-pool vehicle and no time picked yet, it
        // opens the time dialog, whose result goes out on "time_change_ok_key".
        eventBus.observe("use_car_time_change2_quick").subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                presenter.setUseCarTime(integer);
                CarTypeDetailBean detail = presenter.getCurrentDetail();
                if (presenter.getUseCarType() == 2 && detail != null && detail.getPacketCarFlag() != APPConfig.TYPE_POOL) {
                    if (TextUtils.isEmpty(selectedTime)) {
                        showTimeDialog("time_change_ok_key");
                    }
                }
            }
        });
        // Same use-type and pool test but without the selectedTime check, and the result goes to
        // "time_change_ok_auto_key". The payload is not read.
        eventBus.observe("time_change_dialog_show_key").subscribe(new Consumer<String>() {
            @Override
            public void accept(String timeKey) throws Exception {
                CarTypeDetailBean detail = presenter.getCurrentDetail();
                if(presenter.getUseCarType() == 2 && detail != null && detail.getPacketCarFlag() != APPConfig.TYPE_POOL){
                    showTimeDialog("time_change_ok_auto_key");
                }
            }
        });
        eventBus.observe("use_type_time_change_quick").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                removeWeightView();
            }
        });
        // Switching the default business closes any time dialog left open.
        eventBus.observe(MainPageNewFragment.sendDefaultBusinessKey).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (timeDialog != null) {
                    timeDialog.dismiss();
                }
            }
        });
        //填充用车信息
        eventBus.observe(MainActivity.carTypeChangeKey).subscribe(new Consumer<Integer>() {
            // Code and detail are written only when the detail and its code are present, so
            // otherwise the session keeps its earlier values. Use type 2 maps to 1 and every other
            // type to 0.
            @Override
            public void accept(Integer integer) throws Exception {
                //存储所选车型的信息、用车类型、用车时间
                OrderSession session = AddressCache.instance();
                CarTypeDetailBean detail = presenter.getCurrentDetail();
                if (detail != null && detail.getCode() != null) {
                    session.setCode(detail.getCode());
                    session.setDetail(detail);
                }

                session.setUseType(presenter.getUseCarType() == 2 ? 1 : 0);
                session.setTimeText(selectedTime);
            }
        });
    }

    private void initData() {
        Log.d(TAG + "--start", "initData");
        // getContext() here is the same context the constructor passed to super.
        pageAdapter = new CarTypeInfoPageAdapter(getContext());
    }

    private void initView() {
        Log.d(TAG + "--start", "initView");

        setOrientation(VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.cartype_gray_backgroud));
        setLayoutParams(new OffsetLayout.LayoutParams(
                OffsetLayout.LayoutParams.MATCH_PARENT,
                OffsetLayout.LayoutParams.WRAP_CONTENT));
        // 10 dp converted to pixels, used for left and right padding only.
        int paddingLeftRight = ToastUtils.dpToPx(context, 10);
        setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

        // Inflated with attachToRoot true, so the layout's children join this view. errorView is
        // inflated detached and added only when showErrorView needs it.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_cartype, this, true);
        errorView = LayoutInflater.from(context).inflate(R.layout.layout_error_card_view, null, false);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_cartype);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.vp_cartype);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        leftArrow = (ImageView) rootView.findViewById(R.id.cartype_leftarrow);
        rightArrow = (ImageView) rootView.findViewById(R.id.cartype_rightarrow);
        contentView = rootView.findViewById(R.id.v_content);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
    }

    public void showToast(String message) {
        ToastHelper.show(context, message);
    }

    /**
     * Builds one CarTypeInfoView and one tab title per detail. On a null or empty list the adapter
     * keeps its old pages, but the content is still shown and the pager rewired.
     */
    public void showData(ArrayList<CarTypeDetailBean> list) {
        Log.d(TAG + "--start", "showData");
        if (list != null && list.size() > 0) {
            int size = list.size();
            ArrayList<String> title = new ArrayList<String>();
            ArrayList<View> views = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CarTypeInfoView view = new CarTypeInfoView(getContext());
                title.add(list.get(i).getName());
                view.bindDetail(list.get(i));
                views.add(view);
            }
            pageAdapter.setTitles(title);
            pageAdapter.setViews(views);
        }
        errorView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        viewPager.setAdapter(pageAdapter);
        // Keeps up to three pages on each side of the current one attached to the pager.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new AlphaPageTransformer());
        tabStrip.setViewPager(viewPager);
        // Captured here for setTabTitleColor, after the strip is bound to the pager.
        tabStripContainer = (ViewGroup) tabStrip.getChildAt(0);
        LoadingHelper.hideLoading(context);
    }

    /**
     * Each page is cast to CarTypeInfoView, so every page must come from showData.
     */
    public void refreshAllPages() {
        int count = pageAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ((CarTypeInfoView) pageAdapter.getViewAt(i)).refresh();
        }
    }

    /**
     * Arrows hide at the ends. With 4 pages, position 0 hides the left arrow, 3 hides the right,
     * and 1 or 2 show both.
     */
    public void onCarTypeSelected(int position, final CarTypeDetailBean carTypeDetailBean) {
        this.currentPosition = position;
        leftArrow.setVisibility(currentPosition == 0 ? GONE : VISIBLE);
        rightArrow.setVisibility(currentPosition == pageAdapter.getCount() - 1 ? GONE : VISIBLE);
        setTabTitleColor(position);
        // Every selection clears the weight and broadcasts the empty value, which the
        // weightDialogResultKey subscriber stores.
        resetWeight();
        if (carTypeDetailBean != null) {
            // Pool vehicles replace the shared list with weights from the real-time price, leaving
            // it empty when there is none. The animation code is 3 under use type 2, otherwise 1.
            if (carTypeDetailBean.getPacketCarFlag() == APPConfig.TYPE_POOL) { //1拼车
                selectedWeights.clear();
                if (carTypeDetailBean.getRealTimePrice() != null) {
                    selectedWeights.addAll(CarHelper.getWeightList(carTypeDetailBean.getRealTimePrice().getWeightList()));
                }
                onResume();
                if (presenter.getUseCarType() != 2) {
                    eventBus.send("use_car_type_change_anim_quick", 1);
                } else {
                    eventBus.send("use_car_type_change_anim_quick", 3);
                }
            } else {
                if (presenter.getUseCarType() == 2) {
                }
                // Non-pool vehicles act only while the weight view sits in contentLayout:
                // animation code 2 unless use type is 2, in which case the weight view is removed.
                if (weightView != null && contentLayout == weightView.getParent()) {
                    if (presenter.getUseCarType() != 2) {
                        eventBus.send("use_car_type_change_anim_quick", 2);
                    } else {
                        removeWeightView();
                    }
                }
            }
            // Each selection puts a new listener on the current page, bound to this exact detail,
            // so tapping it opens that vehicle's detail page.
            pageAdapter.getViewAt(currentPosition).setOnClickListener(new DetailClickListener(this, carTypeDetailBean));
            showTipByCode(carTypeDetailBean);
        }
    }


    /**
     * 选中车型的时候展示对应的提示语
     */
    private void showTipByCode(CarTypeDetailBean carTypeDetailBean) {
        // Nothing changes while the flag is off. Otherwise the category from the code picks one of
        // three tips, and any unlisted category hides the tip.
        if(FeatureFlags.isEnabled("t20190810_1002")){
            String category = AddressBeanConverter.getCategory(carTypeDetailBean.getCode());
            switch (category) {
                case "0":
                    tipText.setVisibility(VISIBLE);
                    tipText.setText(R.string.string_tip_xiaomian);
                    break;
                case "1":
                case "3":
                case "5":
                    tipText.setVisibility(VISIBLE);
                    tipText.setText(R.string.string_tip_jinbei);
                    break;
                case "2":
                case "4":
                case "8":
                case "9":
                    tipText.setVisibility(VISIBLE);
                    tipText.setText(R.string.string_tip_xianghuo);
                    break;
                default:
                    tipText.setVisibility(GONE);
                    break;
            }
        }

    }

    /**
     * Each arrow records an analytics click, then smooth-scrolls one page. The arrow at an end is
     * hidden, so the index stays in range. Other ids are ignored.
     */
    private static final void onClickBody(CarTypeView view, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.cartype_leftarrow:
                AnalyticsTracker.instance().trackClick("click_togg_arrow", "page_type", "b_order_homepage");
                view.viewPager.setCurrentItem(view.currentPosition - 1, true);
                break;
            case R.id.cartype_rightarrow:
                AnalyticsTracker.instance().trackClick("click_togg_arrow", "page_type", "b_order_homepage");
                view.viewPager.setCurrentItem(view.currentPosition + 1, true);
                break;
            default:
                break;
        }
    }

    // 点击事件经埋点切面分发后执行
    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent sees the click first. A join point with this as both this and target, and v as
        // its argument, is wrapped in a closure, and ClickAspect decides whether it proceeds to
        // onClickProceed. Any throwable is rethrown unchanged.
        try {
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new CarTypeViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Out-of-range indices are ignored. With 5 pages, -1 or 5 does nothing, while 4 scrolls to the
     * last page.
     */
    public void setViewPagerIndex(int i) {
        if (i >= 0 && i < pageAdapter.getCount()) {
            viewPager.setCurrentItem(i, true);
        }
    }

    /**
     * The selected tab gets colour ce6454a and the rest c999999. Every child must be a TextView.
     */
    private void setTabTitleColor(int position) {
        int taCount = tabStripContainer.getChildCount();
        for (int i = 0; i < taCount; i++) {
            ((TextView) tabStripContainer.getChildAt(i)).setTextColor(i == position ?
                    getResources().getColor(R.color.ce6454a)
                    : getResources().getColor(R.color.c999999));
        }
    }

    /**
     * Pool vehicles show the cargo requirement from the real-time price; other vehicles show the
     * announce content. No dialog appears for empty or null text. The confirm button dismisses,
     * broadcasts close_notice_key and tells the presenter.
     */
    public void showAnnounce() {
        CarTypeDetailBean bean = presenter.getCurrentDetail();
        if (bean != null) {
            String str = "";
            if (bean.getPacketCarFlag() == APPConfig.TYPE_POOL) {
                if (bean.getRealTimePrice() != null) {
                    str = bean.getRealTimePrice().getCargoRequire();
                }
            } else {
                // Non-pool details must carry an announce object here.
                str = bean.getAnnounce().getContent();
            }
            if (!TextUtils.isEmpty(str)) {
                DialogUtils.instance().showDialog(getContext(), ConfigPrefs.getInstance().getString("announceTip"), str,
                        getResources().getString(R.string.mainpage_hydialog_known), new DialogUtils.PositiveListener() {

                            @Override
                            public void onPositiveButtonClicked(String tag) {
                                DialogUtils.instance().dismiss();
                                closeNotice();
                                presenter.onNoticeClosed();
                            }
                        });
            }
        }
    }

    public void closeNotice() {
        eventBus.send("close_notice_key", "");
    }

    public void onResume() {
    }


    /**
     * Does nothing when weightView is null or attached somewhere other than contentLayout.
     */
    public void removeWeightView() {
        if (weightView != null && contentLayout == weightView.getParent()) {
            contentLayout.removeView(weightView);
        }
    }

    /**
     * The context must be a BaseActivity. An existing "weight" fragment is reused unless it is
     * already added. In that case it is removed and a fresh instance made, because
     * DialogFragment.show on an added fragment throws IllegalStateException.
     */
    private void showWeightDialog(final String currentWeight, ArrayList<String> weightList) {
        WeightListDialogFragment dialog = (WeightListDialogFragment) ((BaseActivity)context).getSupportFragmentManager().
                findFragmentByTag("weight");
        if (dialog == null) {
            dialog = WeightListDialogFragment.newInstance(currentWeight, weightList);
        }
        FragmentManager fm = ((BaseActivity)context).getSupportFragmentManager();
        if (dialog.isAdded()) {// 如果dialog已经被添加过
            fm.beginTransaction().remove(dialog).commitAllowingStateLoss(); // remove掉
            dialog = WeightListDialogFragment.newInstance(currentWeight, weightList);
        }
        dialog.setWeightChoiceListener(new WeightListDialogFragment.WeightChoiceListener() {

            @Override
            public void onWeightChoiced(String weight, int select) {
                // Picking the weight already shown does nothing. Otherwise the weight is kept,
                // broadcast, and a price request is triggered.
                if (!TextUtils.equals(currentWeight, weight)) {
                    selectedWeight = weight;
                    eventBus.send(MainPageNewFragment.weightDialogResultKey, weight);
                    eventBus.send("to_get_price", "");
                }
            }
        });
        dialog.show(((BaseActivity)context).getSupportFragmentManager(), "weight"); // 显示dialog
    }

    /**
     * Broadcasts the empty weight so listeners on the result key clear their value too.
     */
    public void resetWeight() {
        selectedWeight = "";
        eventBus.send(MainPageNewFragment.weightDialogResultKey, selectedWeight);
    }

    /**
     * A new dialog is built only when none is showing, so triggers that arrive while it is open
     * are ignored. It opens on day 0 and cannot be cancelled by back or an outside touch.
     */
    private void showTimeDialog(final String timeKey) {
        if (timeDialog == null || !timeDialog.isShowing()){
            timeDialog = new TimeDialog(context);
            timeDialog.setListener(new TimeDialog.Listener() {
                @Override
                public void onDateSelected(String dateTime, int dayItem, String dateName) {
                    AnalyticsTracker.instance().trackEvent("点击用车时间-确定");
                    Bundle data = new Bundle();
                    data.putInt("dayItem", dayItem);
                    data.putString("dateTime", dateTime);
                    // Day index and date-time string are packed into a Bundle and sent on
                    // whichever key the caller chose.
                    eventBus.send(timeKey, (Parcelable) data);
                }

                @Override
                public void onDismissed(boolean isCancel) {
                    if (isCancel) {
                        eventBus.send("time_change_cancel_key", "");
                    }
                }

                @Override
                public void onCancel() {
                    AnalyticsTracker.instance().trackEvent("点击用车时间-取消");
                    eventBus.send("time_change_cancel_key", "");
                }
            });
            // 设置默认为当天
            timeDialog.setDefaultDay(0);
            timeDialog.show();
            timeDialog.setCancelable(false);

        }

    }


    /**
     * errorView is added once, as a 110 dp tall child after the existing content; later calls only
     * toggle visibility. Each call installs a fresh retry listener.
     */
    public void showErrorView() {
        if (errorView.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ToastUtils.dpToPx(context, 110));
            addView(errorView, params);
        }
        contentView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorView.setOnClickListener(new ErrorRetryClickListener(this));
    }

    /**
     * The cast to T is erased, so checked throwables escape without being declared. The
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Listener for the selected page's card. It follows the same VdsAgent, ClickAspect and
     * ClickGuard path as the arrows.
     */
    public static class DetailClickListener implements View.OnClickListener {
      private static JoinPoint.StaticPart onClickJoinPoint = null;
      final com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView outer;

      final CarTypeDetailBean bean;

      static {
        initJoinPoints();
      }

      private static void initJoinPoints() {
        Factory factory = new Factory("CarTypeView.java", DetailClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView$14",
            "android.view.View", "v", "", "void"), 481);
      }

      /**
       * Called from DetailClickClosure when ClickAspect proceeds.
       */
      public static final void onClickProceed(DetailClickListener listener, View v, JoinPoint joinPoint) {
        onClickGuarded(listener, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
      }

      // 防止快速重复点击
      private static final void onClickGuarded(DetailClickListener listener, View v, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // Same guard rule as the outer class: allowed flag or not a fast repeat, then the flag is
        // cleared.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
          onClickBody(listener, v, proceedingJoinPoint);
          ClickGuard.setClickAllowed(guard, false);
        }
      }

      DetailClickListener(com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView view, CarTypeDetailBean bean) {
        this.outer = view;
        this.bean = bean;
      }

      private static final void onClickBody(DetailClickListener listener, View v, JoinPoint joinPoint) {
        // Does nothing when the presenter's detail URL is null or empty. Otherwise it appends
        // carId, carName and cityId from the bound bean, as raw strings without URL encoding, and
        // routes to the result.
        if (!TextUtils.isEmpty(listener.outer.presenter.getDetailUrl()))
          SYRouter.getInstance().autoLink((new StringBuilder(listener.outer.presenter.getDetailUrl())).append("?carId=").append(listener.bean.getCode()).append("&carName=").append(listener.bean.getName()).append("&cityId=").append(listener.bean.getCityId()).toString()); 
      }

      // 点击事件经埋点切面分发后执行
      @Override
      @Instrumented
      public void onClick(View v) {
        try {
          VdsAgent.onClick(this, v);
          JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
          ClickAspect aspect = ClickAspect.aspectOf();
          Object[] args = {this, v, joinPoint};
          aspect.OnClickListener(new DetailClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }

    /**
     * Retry listener for the error card, reached through the same click path.
     */
    public static class ErrorRetryClickListener implements View.OnClickListener {
      private static JoinPoint.StaticPart onClickJoinPoint = null;
      final com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView outer;

      static {
        initJoinPoints();
      }

      private static void initJoinPoints() {
        Factory factory = new Factory("CarTypeView.java", ErrorRetryClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView$18",
            "android.view.View", "v", "", "void"), 768);
      }

      /**
       * Called from ErrorRetryClickClosure when ClickAspect proceeds.
       */
      public static final void onClickProceed(ErrorRetryClickListener listener, View v, JoinPoint joinPoint) {
        onClickGuarded(listener, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
      }

      // 防止快速重复点击
      private static final void onClickGuarded(ErrorRetryClickListener listener, View v, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        // Same allowed-flag or not-fast-click test as the other guards, clearing the flag
        // afterwards.
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
          onClickBody(listener, v, proceedingJoinPoint);
          ClickGuard.setClickAllowed(guard, false);
        }
      }

      ErrorRetryClickListener(com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView view) {
        this.outer = view;
      }

      private static final void onClickBody(ErrorRetryClickListener listener, View v, JoinPoint joinPoint) {
        // Retry replays the currently chosen city through presenter.onCityChanged, which reloads
        // the data. If the conversion yields null, the error card stays.
        CityBean cityBean = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
        if (cityBean != null)
          listener.outer.presenter.onCityChanged(cityBean); 
      }

      // 点击事件经埋点切面分发后执行
      @Override
      @Instrumented
      public void onClick(View v) {
        // Same dispatch as the outer onClick, wrapping the click in ErrorRetryClickClosure.
        try {
          VdsAgent.onClick(this, v);
          JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
          ClickAspect aspect = ClickAspect.aspectOf();
          Object[] args = {this, v, joinPoint};
          aspect.OnClickListener(new ErrorRetryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
}
