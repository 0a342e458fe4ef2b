/*
 * Runs a full-screen dialog in which the user picks a start or destination address, either by
 * POI-searching a typed keyword inside a chosen city or by dragging a map whose center is
 * reverse-geocoded. onCreateView builds the views, then calls bindListeners, initMapState and
 * initArguments in that order, the last relying on the default location that initMapState
 * computes. Searches started by text edits, city changes and camera moves answer in mPoiListener
 * or mDistrictListener, which route results to a list by mSearchMode, isMapMode and mSkipInitial.
 * A pick flows through selectAddress, optionally onPoiResult, then saveHistory and
 * confirmDestination.
 */
package com.dortefen.huoyun.dialogfragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.eldabex.app.lib.map.SYMapView;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.app.lib.poi.SYSubPoiItem;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.map.LatLngPoints;
import com.eldabex.app.protocol.user.domain.bean.map.LocationBean;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;
import com.eldabex.app.protocol.user.domain.event.ChangeAddressEvent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.aop.DoubleClick;
import com.dortefen.huoyun.bean.AddressGetTypeEnum;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.proviews.PinCenterView;
import com.dortefen.huoyun.views.QuickSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.eldabex.app.lib.map.listener.CameraAnimateCallback;
import unnamed.CameraChangeListener;
import unnamed.CameraState;
import com.eldabex.app.lib.map.bean.DisplayConfig;
import unnamed.EventBus;
import unnamed.AddressListAdapter;
import unnamed.CityListAdapter;
import unnamed.CitySearchAdapter;
import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.LocationCallback;
import unnamed.LocationSearcher;
import unnamed.LocationHelper;
import unnamed.PoiSearcher;
import unnamed.PoiSearchListener;
import unnamed.LocationSearchHelper;
import unnamed.DefaultLocationHelper;
import unnamed.PoiSearchRequest;
import org.apache.commons.lang3.StringUtils;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.DialogUtils;
import unnamed.FileUtils;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.KeywordFormatter;
import unnamed.AddressBeanConverter;
import com.dortefen.huoyun.utils.AppPrefs;

/**
 * 用户搜索地址页
 */

public class EndAddressSearchDialogFgrament extends BaseDialogFragment implements View.OnClickListener, AddressListAdapter.ItemSelectListener {
    /**
     * Static, so one value is shared by every instance of the dialog and outlives it; onCreateView
     * resets it to false, switchToMapMode sets it true, and the left button clears it. While it is
     * true, the right button confirms the map pick, address rows move the map, and onDetach
     * reports the map page name.
     */
    public static boolean isMapMode = false;
    // 选中带poiId的历史地址后，等待POI查询结果进行核对
    private static boolean poiResultPending = false;
    EditText mSearchEdit;
    TextView mLeftBtn;
    Button mLocationBtn;

    private TextView mChosenCityText;// 头部城市文本框
    ListView mAddressListView;
    private SYMapLatLng mCenterLatLng;
    private View mLineView;
    private TextView mRightBtn;
    private boolean mAddressSelected = false;

    /**
     * 相关操作
     *  0   地图移动
     *  1   列表刷新、文字搜索
     *  2   选择列表item
     */
    private int mSearchMode = 0;

    private static boolean sEnabled = true;

    private TextView mCityInputText;

    /**
     * Position of the edited address in the caller's list; -1 marks the start address, which
     * initArguments and initMapState turn into mSearchType 100, any other value giving 101.
     * recordSearchEvent reports it one-based.
     */
    private int mPosition = -1;

    /**
     * 地图相关
     */
    private SYMapView mMapView;
    private SYMapLatLng mDefaultLocation;// 确定中心搜索点
    private SYMapLatLng mLastLocation;// 最新中心点

    /**
     * Holds 100 for the start address and 101 for any other; besides the hint, it picks the
     * "start" or "end" suffix of the per-city history key, and for starts it lets isCityMatch
     * accept POIs in the "choose_city" preference city.
     */
    private int mSearchType = -1;// 判别搜索地址类型 :（从何处来，到哪去）

    /**
     * confirmDestination calls onAddressSelected once per finished pick, passing the item whose
     * AddressBean has just been filled with the city fields.
     */
    public interface AddressItemCallback {
        void onAddressSelected(AddressItemBean result);
    }

    private AddressItemCallback mCallback;
    /**
     * 开通城市列表数据
     */
    private List<CityBean> mCityList;
    CityBean mChosenCity;
    /**
     * Built in initArguments as a copy of the chosen city and later changed in place by selectCity
     * rather than replaced. Its name scopes every POI search, picks the history key and is the
     * first test in isCityMatch; its id and name are written into the result by
     * confirmDestination.
     */
    private CityBean mCurrentCity; // 当前选择的城市
    private AddressItemBean mAddressItem;
    private WhiteBoard mEventSender;
    private WhiteBoard mDialogRouter;
    private Context mContext;
    /**
     * Starts as the argument's address; selectAddress replaces it with each pick, and it is the
     * object that confirmDestination fills, onPoiResult checks and removeHistoryAddress deletes.
     */
    private AddressBean mCurrentAddress; // 当前选择的地址
    /**
     * Reused by searchPoi, which resets its length to 0 before appending the city name, so no
     * earlier city text leaks into a new query.
     */
    private StringBuffer mCityNameBuffer = new StringBuffer();
    /**
     * Guards the incoming address: the first setCurrentAddress call, when that address already has
     * a name, only turns this to false instead of replacing it; setLoadingState clears
     * mCurrentAddress only once this is false.
     */
    private boolean mKeepFirstAddress = true;
    private final String mHistoryKey = "history_start";
    /**
     * Nearby POIs found while the keyword is empty, stored as type 3 by mPoiListener and shown
     * under the history rows by refreshCityResults; the search watcher clears it on a city switch
     * so another city's places do not linger.
     */
    private ArrayList<AddressBean> mSearchResults = new ArrayList<AddressBean>();
    /**
     * Per-city history for the current direction; loadHistory clears it and may swap in a freshly
     * parsed list whose items are all marked type 2, while saveHistory and removeHistoryAddress
     * write it back to preferences.
     */
    private List<AddressBean> mHistoryAddresses = new ArrayList<AddressBean>();
    private TextView mNoAddressHint;

    /**
     * The router is sent a Bundle holding the finished AddressItemBean in confirmDestination; left
     * null, that step is skipped.
     */
    public void setDialogRouter(WhiteBoard router) {
        mDialogRouter = router;
    }

    /**
     * Keeps the activity as mContext for all later view, service and preference work, fetches the
     * event channel only when hosted by MainActivity, and signals attachment with true; onDetach
     * sends the matching false. The analytics page for address search opens here.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        mContext = activity;

        if (mContext instanceof MainActivity) {
            mEventSender = ((MainActivity) mContext).getActivityEventSender();
        }
        if (mEventSender != null) {
            mEventSender.send("main_attatch_to_activity", true);
        }
        AnalyticsTracker.getInstance().trackEvent("choose_address", "page_type", "b_order_homepage");
        AnalyticsTracker.getInstance().onPageStart(getClass(), toString(), "search_address", "lahuo_home");
    }

    public boolean needsStatusBar() {
        return false;
    }

    /**
     * Empties the history list, signals detachment, and closes the analytics page under the map or
     * search name depending on the static mode flag.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mHistoryAddresses.clear();
        if (mEventSender != null) {
            mEventSender.send("main_attatch_to_activity", false);
        }
        AnalyticsTracker.getInstance().onPageEnd(getClass().getName(), toString(), isMapMode ? "map_select" : "search_address");
    }

    /**
     * Packs the address item under "addressItemBean", the key that initMapState and initArguments
     * both read back, and the city names under "addressCityList".
     */
    public static EndAddressSearchDialogFgrament newInstance(AddressItemBean addressBeanList, ArrayList<String> addressCityList) {
        Bundle args = new Bundle();
        EndAddressSearchDialogFgrament fragment = new EndAddressSearchDialogFgrament();
        args.putSerializable("addressItemBean", addressBeanList);
        args.putStringArrayList("addressCityList", addressCityList);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);
    }

    /**
     * The call order below matters: animateAddressList dereferences the list and adapter that
     * initAddressList creates, and initArguments centers the map on the mDefaultLocation that
     * initMapState computes.
     */
    @SuppressWarnings("all")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Title-less window sized to the whole screen with no dimming, so the dialog covers the
        // screen like a page.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_end_address_search,
                (ViewGroup) dialogWindow.findViewById(android.R.id.content),
                false);

        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.popuStyle);
        dialogWindow.setDimAmount(0);
        mMapView = (SYMapView) v.findViewById(R.id.syMapView);
        // The map view must get onMapCreate before any camera or listener call; the lifecycle
        // overrides below forward pause, resume, destroy and state saving to it.
        mMapView.onMapCreate(savedInstanceState);
        mRightBtn = (TextView) v.findViewById(R.id.right_btn);
        mLineView = v.findViewById(R.id.line1);
        mTitleGroup = (LinearLayout) v.findViewById(R.id.title_group);
        mCityListStub = (ViewStub) v.findViewById(R.id.stub_inner_city);
        mAddressListStub = (ViewStub) v.findViewById(R.id.stub_addr_list);
        mSearchEdit = (EditText) v.findViewById(R.id.etSearch);
        mChosenCityText = (TextView) v.findViewById(R.id.tv_choose_city);
        mCityInputText = (TextView) v.findViewById(R.id.et_choose_city);
        mCityListAdapter = new CityListAdapter(mContext);
        mCitySearchContainer = (FrameLayout) v.findViewById(R.id.flt_search_result);
        mCitySearchList = (ListView) v.findViewById(R.id.search_result);
        mCitySearchAdapter = new CitySearchAdapter(mContext);
        mCitySearchList.setAdapter(mCitySearchAdapter);
        TextView empty = (TextView) v.findViewById(R.id.search_noresult);
        mCitySearchList.setEmptyView(empty);
        mLeftBtn = (TextView) v.findViewById(R.id.left_btn);
        mRightBtn.setOnClickListener(this);
        // 初始化相关搜索功能
        mPoiSearch = new PoiSearchRequest();
        mPoiSearch.setListener(mPoiListener);
        mGeoSearch = new LocationSearchHelper();
        mGeoSearch.setListener(mPoiListener);
        mSearchResultStub = (ViewStub) v.findViewById(R.id.stub_addr_list2);
        mPinCenterView = (PinCenterView) v.findViewById(R.id.ivCenterPoint);
        mLocationBtn = (Button) v.findViewById(R.id.locationBtn);
        // Reset here because the flag is static and may still be true from an earlier dialog.
        isMapMode = false;
        mLocationBtn.setVisibility(View.GONE);
        initAddressList();
        animateAddressList();
        bindListeners();
        initMapState();
        initArguments();
        // The loading indicator is dismissed by the first result or error that reaches
        // mPoiListener.
        ToastUtils.showLoading(mContext);

        return v;
    }

    /**
     * Forwards the fragment's pause to the map view, as onResume, onDestroy and
     * onSaveInstanceState do for their own events.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onMapPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onMapDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onMapResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onMapSaveState(outState);
    }

    /**
     * ADJUST_NOTHING lets the keyboard cover the lower screen without resizing the dialog;
     * hideKeyboard later switches to ADJUST_RESIZE. It also shows the header and loads history and
     * cached nearby results for the current city.
     */
    private void setupSoftInput() {
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mTitleGroup.setVisibility(View.VISIBLE);
        refreshCityResults();
    }

    /**
     * The right button has two roles chosen by isMapMode: in map mode it confirms
     * mSelectedAddress, where a null value makes selectAddress take the highlighted map-list row;
     * otherwise it closes every panel and the dialog as a cancel.
     */
    @Override
    @DoubleClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                if (isMapMode) {
                    selectAddress(mSelectedAddress);
                    recordSearchEvent(AddressGetTypeEnum.MAP_SELECT.getValue());
                } else {
                    hideAllPanels();
                    dismissIfShowing();
                    AnalyticsTracker.getInstance().trackClick("click_cancel", "page_type", "b_order_homepage");
                }
                break;
            default:
                break;
        }
    }

    private void hideAllPanels() {
        hideKeyboard();
        hideCityList();
        hideAddressList();

    }

    /**
     * Hides the keyboard first so it does not cover the sliding list, then flips the city list
     * between shown and hidden.
     */
    private void toggleCityList() {
        hideKeyboard();
        if (isCityListVisible()) {
            hideCityList();
        } else {
            showCityList();
        }
    }

    /**
     * Counts the list as visible throughout its hide animation, because hideCityList sets GONE
     * only when the slide ends.
     */
    private boolean isCityListVisible() {
        return (mCityListView != null && mCityListView.getVisibility() == View.VISIBLE);
    }

    private ListView mCitySearchList;
    private ListView mSearchResultList;
    private List<String> mCityLetters;
    /**
     * Inflates the city list stub; showCityList calls this only while mCityListView is null, since
     * a ViewStub can be inflated a single time. Only rows of view type 0 are cities and react to a
     * click; other row types are ignored.
     */
    private void initCityList() {
        mCityListView = mCityListStub.inflate();
        final ListView lstCity = (ListView) mCityListView.findViewById(R.id.city_list);
        lstCity.setAdapter(mCityListAdapter);
        lstCity.setOnScrollListener(mScrollListener);
        lstCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int type = mCityListAdapter.getItemViewType(position);
                if (type == 0) {
                    hideCityList();
                    CityBean city = (CityBean) mCityListAdapter.getItem(position);
                    mCityInputText.setVisibility(View.GONE);
                    mChosenCityText.setVisibility(View.VISIBLE);
                    mCitySearchContainer.setVisibility(View.GONE);
                    onCityChosen(city);
                    if (isMapMode) {
                        mSearchEdit.clearFocus();
                    }
                }
            }
        });
        QuickSideBar quickSideBar = (QuickSideBar) mCityListView.findViewById(R.id.sidebar);
        // Jumps the list to the first row whose first letter equals the tapped letter, scanning
        // from the top; a letter with no city leaves the list where it is.
        quickSideBar.setListener(new QuickSideBar.LetterListener() {
            @Override
            public void openOrderDetail(String letter) {
                int size = mCityListAdapter.getCount();
                CityBean city;
                for (int i = 0; i < size; i++) {
                    city = (CityBean) mCityListAdapter.getItem(i);
                    if (city != null && letter.equals(city.getFirstLetter())) {
                        lstCity.setSelection(i);
                        return;
                    }
                }
            }

            public void onLetterTouchDown() {
            }

            public void onLetterTouchUp() {
            }
        });
        // Letters exist only when initArguments loaded the city list, which happens for
        // destination searches, so for start searches setLetters is not called.
        if (mCityLetters != null && mCityLetters.size() > 0) {
            quickSideBar.setLetters(mCityLetters);
        }
    }

    /**
     * Set when the city changes while a keyword is typed; when that keyword is later cleared, the
     * search watcher uses it to recenter on the new city instead of showing the old nearby list.
     * The next POI answer clears it.
     */
    private boolean mCityChangePending = false;

    /**
     * Ignores a city whose name matches the header label. With a keyword typed, the keyword is
     * re-searched in the new city and the pending flag set. With no keyword, a city equal to the
     * "local_city" preference is recentered on mLastLocation, moving the map in map mode or
     * reverse-geocoding in mode 1 otherwise, and any other city is located by district search on
     * its name.
     */
    public void onCityChosen(CityBean city) {

        if (city != null) {
            if (city.getMCityName().equals(mChosenCityText.getText().toString())) {
                return;
            }
            selectCity(city);
            String term = mSearchEdit.getText().toString();
            if (!TextUtils.isEmpty(term)) {
                updateRightButton(RightBtnMode.OTHER);
                updateAddressListHeader();
                mCityChangePending = true;
                searchPoi(term);
                return;
            }
            if (!TextUtils.isEmpty(mChosenCityText.getText().toString())) {
                mSearchMode = 1;
                if (mChosenCityText.getText().toString().equals(AppPrefs.getInstance().getString("local_city", ""))) {
                    if (isMapMode) {
                        moveMapTo(mLastLocation);
                    } else {
                        setMapCenter(mLastLocation, mSearchMode);
                    }
                } else {
                    searchDistrict(mChosenCityText.getText().toString().trim());
                }
            }
        }
        // Given the early returns above, a non-empty keyword reaches this branch only when city is
        // null, and then it just restores the search list state.
        if (!TextUtils.isEmpty(mSearchEdit.getText())) {
            updateRightButton(RightBtnMode.OTHER);
            updateAddressListHeader();
            hideSearchResultList();
        }
    }

    /**
     * Slides the list from the bottom edge up to 54 dp below the top over 300 ms; on a
     * 1920-pixel-high screen its top starts at y=1920.
     */
    private void showCityList() {
        if (mCityListView == null) {
            initCityList();
        }
        if (mCityListView.getVisibility() == View.GONE) {
            mCityListView.setVisibility(View.VISIBLE);
        }
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        animateViewY(mCityListView, screenHeight, ToastUtils.dp2px(mContext, 54), new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 隐藏城市列表
     */
    final void hideCityList() {
        // Plays the same slide in reverse and marks the list GONE only at the end, so the slide
        // stays visible while it runs.
        if (mCityListView != null && mCityListView.getVisibility() == View.VISIBLE) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            animateViewY(mCityListView, ToastUtils.dp2px(mContext, 54), screenHeight, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mCityListView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * Wires the search box, left and location buttons, city label, city input and city search
     * list, then the map camera listener; called from onCreateView.
     */
    protected void bindListeners() {
        mSearchEdit.addTextChangedListener(mSearchTextWatcher);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search key re-runs the trimmed keyword even when the text is
                // unchanged, which the text watcher alone would not do.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchKeyword(mSearchEdit.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });
        // Gaining focus returns the header to the chosen-city label reset to mCurrentCity's name,
        // dropping any half-typed city, closes the city list and city search, and, if the address
        // list was hidden, restores its header and hides the map list. Needs mCurrentCity, set in
        // initArguments.
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i("TEST", "setOnFocusChangeListener--:" + hasFocus);
                if (hasFocus) {
                    mCityInputText.setVisibility(View.GONE);
                    mChosenCityText.setVisibility(View.VISIBLE);
                    mChosenCityText.setText(mCurrentCity.getMCityName());
                    showKeyboard();
                    hideCityList();
                    mCitySearchContainer.setVisibility(View.GONE);
                    if (mAddressListView != null) {
                        if (mAddressListView.getVisibility() == View.GONE) {
                            updateAddressListHeader();
                            hideSearchResultList();
                        }
                    }
                }
            }
        });

        // A tap while focused reopens the map result list and keyboard; a tap without focus only
        // requests it, which fires the focus handler above.
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchEdit.isFocused()) {
                    showSearchResultList();
                    showKeyboard();
                } else {
                    mSearchEdit.requestFocus();
                }
            }
        });
        // In map mode the left button returns to search mode and restores the search-list header;
        // outside map mode it hides the address list and closes the dialog.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMapMode) {
                    isMapMode = false;
                    updateRightButton(RightBtnMode.SEARCH_MODE);
                    mLeftBtn.setVisibility(View.GONE);
                    updateAddressListHeader();
                    mSearchEdit.requestFocus();
                    mChosenCityText.setVisibility(View.VISIBLE);
                    mCityInputText.setVisibility(View.GONE);

                    hideSearchResultList();
                    mLocationBtn.setVisibility(View.GONE);
                } else {
                    hideAddressList();
                    dismissIfShowing();
                }
            }
        });

        // Re-centers on a new SYMapLatLng built from the last known position; with no position yet
        // it starts a fresh location request.
        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastLocation != null) {
                    SYMapLatLng currLatLng = new SYMapLatLng(mLastLocation.getLat(), mLastLocation.getLng());
                    moveMapTo(currLatLng);
                } else {
                    startLocation();
                }
            }
        });

        mCityInputText.addTextChangedListener(mCityTextWatcher);
        // The city filter watcher is attached while the city input has focus and removed when
        // focus leaves, so text changes made elsewhere do not start city queries.
        mCityInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    toggleCityList();
                    showKeyboard(mCityInputText);
                    mCitySearchList.getEmptyView().setVisibility(View.GONE);
                    mCityInputText.setVisibility(View.VISIBLE);
                    mCityInputText.addTextChangedListener(mCityTextWatcher);
                } else {
                    mCityInputText.removeTextChangedListener(mCityTextWatcher);
                }
            }
        });
        // ACTION_UP swaps the label for the editable city input and focuses it, which opens the
        // city list through the focus handler; in map mode the confirm button is hidden meanwhile.
        // Returning false lets the view's normal touch handling continue.
        mChosenCityText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCityInputText.setVisibility(View.VISIBLE);
                    mChosenCityText.setVisibility(View.GONE);
                    mCityInputText.requestFocus();
                    if (isMapMode) {
                        updateRightButton(RightBtnMode.OTHER);
                    }
                    AnalyticsTracker.getInstance().trackClick("click_swit_city", "page_type", "b_order_homepage");
                }
                return false;
            }
        });
        // Picking a filtered city removes the filter watcher before focus moves to the search box,
        // then applies the city through onCityChosen.
        mCitySearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean city = (CityBean) mCitySearchAdapter.getItem(position);
                mCitySearchContainer.setVisibility(View.GONE);
                mCityInputText.removeTextChangedListener(mCityTextWatcher);
                mSearchEdit.requestFocus();
                onCityChosen(city);
            }
        });
        mCitySearchList.setOnScrollListener(mScrollListener);
        setupMapListener();
    }

    /**
     * SEARCH_MODE shows the cancel text, MAP_MODE the confirm text in another colour, and OTHER
     * hides both button and divider and blanks the text; onClick picks the button's action from
     * isMapMode, not from this mode.
     */
    void updateRightButton(RightBtnMode mode) {
        switch (mode) {
            case SEARCH_MODE:
                mLineView.setVisibility(View.VISIBLE);
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setTextColor(mContext.getResources().getColor(R.color.c999999));
                mRightBtn.setText("取消");
                break;
            case MAP_MODE:
                mLineView.setVisibility(View.VISIBLE);
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setTextColor(mContext.getResources().getColor(R.color.ce5454a));
                mRightBtn.setText("确定");
                break;
            case OTHER:
                mRightBtn.setVisibility(View.GONE);
                mRightBtn.setText("");
                mLineView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the city in the header, closes the city pickers and copies the id and name into
     * mCurrentCity; null is ignored, which covers a findCity lookup that found nothing.
     */
    private void selectCity(CityBean city) {
        if (city != null) {
            mCityInputText.removeTextChangedListener(mCityTextWatcher);
            mCityInputText.setVisibility(View.GONE);
            mChosenCityText.setVisibility(View.VISIBLE);
            mCitySearchContainer.setVisibility(View.GONE);
            mChosenCityText.setText(city.getMCityName().trim());
            hideCityList();
            // The existing mCurrentCity instance is changed instead of replaced; it is a copy, so
            // the city of the incoming address stays as it was.
            mCurrentCity.setMCityId(city.getMCityId());
            mCurrentCity.setMCityName(city.getMCityName());
            mCityListAdapter.setCurrentCity(mCurrentCity);
            refreshSearchState();
        }
    }

    private void refreshSearchState() {
    }

    private void onSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            refreshSearchState();
        } else {
            searchPoi(keyword);
        }
    }

    private String mSearchKeyword;
    private boolean mIsSearching = false;
    private CityListAdapter mCityListAdapter;
    private boolean mNoResult = false;
    AddressListAdapter mAddrAdapter;
    private AddressListAdapter mSearchAdapter;
    /**
     * Makes only the very first camera animation short.
     */
    private boolean mFirstMove = true;
    private int mAnimDuration = 250;
    private LinearLayout mTitleGroup;// 头部view
    boolean mNeedMapMove = false;
    /**
     * When false, mPoiListener drops the next answer and sets it back to true; animateMapTo
     * decides its value.
     */
    boolean mSkipInitial = true;
    /**
     * Row tapped in the address list during map mode; showMapAddresses puts it first in the next
     * map list and then clears it.
     */
    AddressBean mHeaderAddress = null;
    boolean mFirstLoad = true;

    /**
     * City name taken from the incoming address, used for the first district search.
     */
    private String mLastCityName = "";
    /**
     * Reads the address item, resolves the chosen city, falling back to the located city, and
     * copies it into mCurrentCity. Start searches hide the city label; destination searches load
     * the city list with letter headers, and if the incoming address carries a city, that city
     * replaces the chosen one and is located by district search. Finally it fills history and asks
     * for POIs around mDefaultLocation in mode 1, or locates the city when that is null.
     */
    protected void initArguments() {
        if (getArguments() != null) {
            mAddressItem = (AddressItemBean) getArguments().getSerializable("addressItemBean");
            mCurrentAddress = mAddressItem.getAddressBean();
            mPosition = mAddressItem.getPositon();
            // Example: an item at position -1 is the start address and gets 100; position 2 gets
            // 101.
            mSearchType = mPosition == -1 ? 100 : 101;
            mChosenCity = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
            if (mChosenCity == null) {
                mChosenCity = CityBean.from(CityHelper.newInstance().getLocationCityBean());
            }
            mCurrentCity = new CityBean(mChosenCity);
            if (mSearchType == 100) {
                mChosenCityText.setVisibility(View.GONE);
                mSearchEdit.setHint(R.string.hint_search_begin);
            } else {
                mSearchEdit.setHint(R.string.hint_search_end);
                if (mCurrentCity != null) {
                    mCityList = CityBean.from(CityDataBaseHelper.newInstance().getCityListWithHeader());
                    mCityLetters = getCityLetters();
                }
                refreshCityAdapters();
                mChosenCityText.setText(mCurrentCity.getMCityName());
                if (mCurrentAddress != null && mCurrentAddress.getCityBean() != null && !TextUtils.isEmpty(mCurrentAddress.getCityBean().getMCityName())) {
                    mCurrentCity = new CityBean(mCurrentAddress.getCityBean());
                    mChosenCityText.setText(mCurrentCity.getMCityName());
                    mLastCityName = mCurrentCity.getMCityName();
                    searchDistrict(mLastCityName);
                }
            }
            setupSoftInput();
            setMapCenter(mDefaultLocation, 1);
            resetState();
        }

    }

    private CitySearchAdapter mCitySearchAdapter;
    private ViewStub mSearchResultStub;
    private ConstraintLayout mSearchResultLayout;
    private FrameLayout mCitySearchContainer;

    /**
     * Classifies the first character of the trimmed city input: a CJK ideograph in U+4E00–U+9FA5
     * gives 2, an ASCII letter gives 1, anything else -1; blank input leaves the previous value.
     * Example: "sh" gives 1, "1a" gives -1.
     */
    TextWatcher mCityTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!StringUtils.isBlank(s.toString().trim())) {
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher matcher = pattern.matcher(s.toString().trim().subSequence(0, 1));
                if (matcher.matches()) {
                    mSearchCharType = 2;
                } else {
                    pattern = Pattern.compile("[a-zA-Z]");
                    matcher = pattern.matcher(s.toString().trim().subSequence(0, 1));
                    if (matcher.matches()) {
                        mSearchCharType = 1;
                    } else {
                        mSearchCharType = -1;
                    }
                }
            }
        }

        // Runs after onTextChanged for the same edit, so filterCities sees the type just computed.
        @Override
        public void afterTextChanged(Editable s) {
            mSearchKeyword = s.toString().trim();
            filterCities(mSearchKeyword);
        }
    };

    /**
     * 0 when the city input is blank, 1 for a letter start (pinyin query), 2 for a Chinese start,
     * -1 otherwise, which makes filterCities query nothing.
     */
    private int mSearchCharType = 0;
    /**
     * district
     */
    DistrictSearch mDistrictSearch;
    /**
     * Uses the center of the first district returned. The map moves there; if no default location
     * exists yet it becomes one and is reverse-geocoded in mode 1 for the nearby list, otherwise
     * it is reverse-geocoded without changing mSearchMode. An empty result yields an empty nearby
     * list in mode 1 or an empty map list in map mode, so the no-result views appear.
     */
    DistrictSearch.OnDistrictSearchListener mDistrictListener = new DistrictSearch.OnDistrictSearchListener() {
        @Override
        public void onDistrictSearched(DistrictResult districtResult) {
            if (districtResult != null && districtResult.getDistrict() != null && districtResult.getDistrict().size() > 0) {
                SYMapLatLng latLng = new SYMapLatLng(districtResult.getDistrict().get(0).getCenter().getLatitude(), districtResult.getDistrict().get(0).getCenter().getLongitude());
                if (latLng != null) {
                    moveMapTo(latLng);
                    if (mDefaultLocation == null) {
                        mDefaultLocation = latLng;
                        setMapCenter(mDefaultLocation, 1);
                    } else {
                        if (mGeoSearch != null) {
                            mGeoSearch.searchLatLng(latLng.getLat(), latLng.getLng());
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mPendingDistrictKeyword)) {
                        DistrictSearchQuery districtQuery = new DistrictSearchQuery();
                        districtQuery.setKeywords(KeywordFormatter.format(mContext, mPendingDistrictKeyword));
                        districtQuery.setShowBoundary(true);
                        mDistrictSearch.setQuery(districtQuery);
                        mDistrictSearch.searchDistrictAsyn();
                        mPendingDistrictKeyword = null;
                    }
                }
            } else {
                if (mSearchMode == 1) {
                    showNearbyAddresses(new ArrayList<PoiInfoBean>());
                } else if (isMapMode) {
                    showMapAddresses(new ArrayList<PoiInfoBean>());
                }
            }
        }
    };

    /**
     * location
     */
    private PinCenterView mPinCenterView;
    /**
     * Reverse geocoder created in onCreateView; setMapCenter and the district listener call it,
     * and its answers reach mPoiListener.
     */
    private LocationSearcher mGeoSearch;
    LocationHelper mLocationHelper;
    /**
     * poi搜索
     */
    private PoiSearcher mPoiSearch;

    /**
     * Row tapped in the map list; cleared on each switch to map mode, and a null value makes
     * selectAddress fall back to the adapter's highlighted position.
     */
    private AddressBean mSelectedAddress;

    /**
     * Also clears the searching flag. The first call made while the incoming address has a name
     * keeps that address and only flips mKeepFirstAddress; later non-null calls replace
     * mCurrentAddress.
     */
    private void setCurrentAddress(AddressBean address) {
        mIsSearching = false;
        if (address != null) {
            if (mKeepFirstAddress && mCurrentAddress != null && !TextUtils.isEmpty(mCurrentAddress.getAddressName())) {
                mKeepFirstAddress = false;
            } else {
                mCurrentAddress = address;
            }
        }

    }
    /**
     * Type 1 marks history, 3 a search result; in this class loaded history is type 2 and POIs
     * shown in lists are type 4, and initSearchResultList copies only type-3 entries.
     */
    private AddressBean toAddressBean(PoiInfoBean result, boolean isHistory) {
        if (result == null) {
            return null;
        } else {
            AddressBean address = AddressBeanConverter.convert(result);
            address.setType(isHistory ? 1 : 3);
            return address;
        }
    }
    /**
     * Searches in the current city, or "北京" when none is set, asking for page 0 with 20 results;
     * mode 1 makes mPoiListener treat the answer as a keyword search.
     */
    void searchPoi(String keyWord) {

        mCityNameBuffer.setLength(0);
        mCityNameBuffer.append(mCurrentCity != null ? mCurrentCity.getMCityName() : "北京");
        mSearchMode = 1;
        if (mPoiSearch != null) {
            mPoiSearch.search(mCityNameBuffer.toString(), keyWord, 0, 20);
        }
    }
    /**
     * Keeps POIs that have a location in an accepted city, as type 4. The loop leaves info at the
     * last POI; if that one lies in an accepted city other than the current one, the matching
     * listed city is selected. Example: current city A and a last result in listed city B switch
     * the header to B.
     */
    private void showAddressResults(List<PoiInfoBean> result) {
        if (result == null || result.size() < 0) {
            return;
        }
        if (mAddressListView == null) {
            initAddressList();
        }
        List<AddressBean> addresses = new ArrayList<AddressBean>();
        PoiInfoBean info = null;
        for (int i = 0, size = result.size(); i < size; i++) {
            info = result.get(i);
            if (isCityMatch(info.getCity(), "") && info.getLocation() != null) {
                AddressBean address = AddressBeanConverter.convert(info);
                address.setType(4);
                addresses.add(address);
            } else {
                Log.i("updateAddress", info.getAddress());
            }
        }
        if (info != null && isCityMatch(info.getCity(), "") && !info.getCity().contains(mCurrentCity.getMCityName())){
            CityBean city = findCityByName(info.getCity());

            if (city != null) {
                selectCity(city);
            }
        }
        if (addresses.size() > 0) {
            mAddrAdapter.setAddresses(addresses);
            mAddressListView.setVisibility(View.GONE);
        }
    }
    /**
     * Same filter as above, but unnamed entries are also dropped. An empty outcome shows the
     * no-result view as the list's empty view, with a hint that depends on whether the network is
     * connected.
     */
    private void showNearbyAddresses(List<PoiInfoBean> result) {
        Log.i("TEST", "showAddress");
        if (result == null || result.size() < 0) {
            return;
        }
        if (mAddressListView == null) {
            initAddressList();
        }
        if (mAddressListView.getVisibility() == View.GONE) {
            Log.i("TEST", "mAddrListView.setVisibility(View.VISIBLE)");
            mAddressListView.setVisibility(View.VISIBLE);
        }
        List<AddressBean> addresses = new ArrayList<>();
        for (int i = 0, size = result.size(); i < size; i++) {
            PoiInfoBean info = result.get(i);
            if (isCityMatch(info.getCity(), "") && info.getLocation() != null) {
                AddressBean address = AddressBeanConverter.convert(info);
                address.setType(4);
                if (!TextUtils.isEmpty(address.getAddressName()))
                    addresses.add(address);
            } else {
                Log.i("showAddress", info.getAddress());
            }
        }
        if (addresses.size() == 0) {
            mNoResultView.setVisibility(View.VISIBLE);
            if (mAddressListView.getEmptyView() == null) {
                mAddressListView.setEmptyView(mNoResultView);
            }

            if (ToastUtils.isNetworkConnected(mContext)) {
                mNoAddressHint.setText(R.string.no_address_hint);
            } else {
                mNoAddressHint.setText(R.string.net_work_fail);
            }
        }
        Log.i("TEST", "showAddress---:list.size()" + addresses.size());
        mAddrAdapter.setAddresses(addresses);
    }
    /**
     * Syncs the map-switch header with the mode, reloads history for the current city, and pushes
     * history and cached nearby results into the adapter; with no cached results it only
     * refreshes.
     */
    private void refreshCityResults() {
        if (mCurrentCity != null) {
            if (mSwitchMapHeader != null) {
                if (isMapMode && mAddressListView.getHeaderViewsCount() > 0) {
                    mAddressListView.removeHeaderView(mSwitchMapHeader);
                } else if (!isMapMode && mAddressListView.getHeaderViewsCount() == 0) {
                    mAddressListView.addHeaderView(mSwitchMapHeader);
                }
            }
            loadHistory(mCurrentCity.getMCityName());
            if (mHistoryAddresses != null) {
                mAddrAdapter.showHistory(mHistoryAddresses);
            }
            if (mSearchResults.size() > 0) {
                mAddrAdapter.showSearchResults(mSearchResults);
            } else {
                mAddrAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * A missing list is created; otherwise the header is synced with isMapMode, checking the
     * header count so it is not added twice, and the no-result view becomes the empty view when
     * the adapter is empty. The list is then shown.
     */
    final void updateAddressListHeader() {
        if (mAddressListView == null) {
            initAddressList();
        } else {
            if (mSwitchMapHeader != null) {
                if (isMapMode) {
                    if (mAddressListView.getHeaderViewsCount() > 0) {
                        mAddressListView.removeHeaderView(mSwitchMapHeader);
                    }
                } else if (mAddressListView.getHeaderViewsCount() == 0) {
                    mAddressListView.addHeaderView(mSwitchMapHeader);
                }
            }
            if (mAddressListView.getEmptyView() == null && (mAddrAdapter.getAddresses() == null || mAddrAdapter.getAddresses().size() == 0)) {
                mAddressListView.setEmptyView(mNoResultView);
            }

        }
        animateAddressList();
    }
    /**
     * Makes the address list visible and refreshes it. If the adapter has data but no row is laid
     * out yet (last visible position below 0), the refresh is retried 300 ms later; either way
     * focus returns to the search box. With a null adapter list only the visibility changes.
     */
    private void animateAddressList() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        if (mAddressListView.getVisibility() == View.GONE) {
            Log.i("TEST", "mAddrListView.setVisibility(View.VISIBLE)");
            mAddressListView.setVisibility(View.VISIBLE);
        }

        {
            Log.i("TEST", "animation(mAddrListView)---open----onAnimationBegin");
            Log.i("TEST", "mAddrListView.getLastVisiblePosition():" + mAddressListView.getLastVisiblePosition());
            if (mAddrAdapter.getAddresses() != null) {
                Log.i("TEST", "mAddrAdapter.getmList().size():" + mAddrAdapter.getAddresses().size());
                if (mAddressListView.getLastVisiblePosition() < 0) {
                    Log.i("TEST", "重刷新----1");
                    mAddressListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("TEST", "重刷新----2");
                            mAddressListView.setVisibility(View.VISIBLE);
                            mAddrAdapter.notifyDataSetChanged();
                            mSearchEdit.requestFocus();
                        }
                    }, 300);
                } else {
                    mAddressListView.setVisibility(View.VISIBLE);
                    mAddrAdapter.notifyDataSetChanged();
                    mSearchEdit.requestFocus();
                    Log.i("TEST", "没有变化");
                }
            }
        }

    }
    /**
     * Inflates the stub once and creates the adapter. The "switch to map" header is added before
     * setAdapter, an order older ListView versions require, and the no-result view carries its own
     * switch button, so map mode stays reachable when nothing is found.
     */
    private void initAddressList() {
        if (mAddressListView == null) {
            mAddressListLayout = (ConstraintLayout) mAddressListStub.inflate();
            mAddressListView = (ListView) mAddressListLayout.findViewById(R.id.resultList);

            mNoResultView = (ConstraintLayout) mAddressListLayout.findViewById(R.id.noResultView);
            mNoAddressHint = (TextView) mNoResultView.findViewById(R.id.tx_no_address_hint);
            // Setting a click listener makes the overlay clickable, so taps on it stop there
            // instead of reaching views behind.
            mNoResultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            mAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onSearchItemClick(parent, view, position, id);
                }
            });
            mAddressListView.setOnScrollListener(mScrollListener);
            mNoResultView.setVisibility(View.INVISIBLE);
            if (mSwitchMapHeader == null) {
                mSwitchMapHeader = getLayoutInflater().inflate(R.layout.xlistview_switch_map_header, null);
                RelativeLayout switchMapLayout = (RelativeLayout) mSwitchMapHeader.findViewById(R.id.ll_switch_map);
                switchMapLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchToMapMode();
                    }
                });
                mAddressListView.addHeaderView(mSwitchMapHeader);
            } else {
                if (isMapMode) {
                    mAddressListView.removeHeaderView(mSwitchMapHeader);
                } else {
                    mAddressListView.addHeaderView(mSwitchMapHeader);
                }
            }
            mAddrAdapter = new AddressListAdapter(mContext);
            mAddressListView.setAdapter(mAddrAdapter);
            mAddrAdapter.setItemSelectListener(this);
            RelativeLayout switchMapLayout = (RelativeLayout) mNoResultView.findViewById(R.id.ll_switch_map);
            switchMapLayout.setVisibility(View.VISIBLE);
            switchMapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchToMapMode();
                }
            });
        }
    }
    private TextView mSearchNoResultHint;
    private ConstraintLayout mSearchNoResultView;
    private ViewStub mAddressListStub;
    /**
     * One header view reused across mode switches; it is removed in map mode and re-added
     * otherwise, with the header count checked first to avoid duplicates.
     */
    private View mSwitchMapHeader;
    private ViewStub mCityListStub;
    private View mCityListView;
    private ConstraintLayout mNoResultView;
    private ConstraintLayout mAddressListLayout;
    /**
     * Shared by every list here: a touch-driven scroll hides the keyboard so more rows are
     * visible.
     */
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {// 按住滑动事件，在此处关闭键盘
                hideKeyboard();
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Enters map mode with mode 0, so camera moves refresh the map list. While the map list does
     * not exist yet, it centers on the first listed address when a keyword has results, or else
     * locates the header city; once it exists, the city is relocated only when the adapter is
     * empty. Clearing mSelectedAddress makes confirmation fall back to the highlighted row.
     */
    final void switchToMapMode() {
        hideKeyboard();
        updateRightButton(RightBtnMode.MAP_MODE);
        {
            mLeftBtn.setVisibility(View.VISIBLE);
            mCityInputText.setVisibility(View.GONE);
            mChosenCityText.setVisibility(View.VISIBLE);
            mSearchEdit.clearFocus();
            hideAddressList();
            mLocationBtn.setVisibility(View.VISIBLE);
            isMapMode = true;
            mSearchMode = 0;
            if (mSearchResultList == null) {
                if (!TextUtils.isEmpty(mSearchEdit.getText()) && mAddrAdapter.getAddresses() != null && mAddrAdapter.getAddresses().size() > 0) {
                    AddressBean address = mAddrAdapter.getAddresses().get(0);
                    SYMapLatLng latLng = new SYMapLatLng(address.getLat(), address.getLng());
                    moveMapTo(latLng);
                } else {
                    searchDistrict(mChosenCityText.getText().toString());
                }
            } else {
                if (mAddrAdapter.getAddresses() != null && mAddrAdapter.getAddresses().size() == 0) {
                    searchDistrict(mChosenCityText.getText().toString());
                }
            }
            showSearchResultList();
            mSelectedAddress = null;
        }

    }

    /**
     * Hides at once, without animation; also runs when only the no-result view is showing.
     */
    private void hideAddressList() {
        if (mAddressListView != null && (mAddressListView.getVisibility() == View.VISIBLE || mNoResultView.getVisibility() == View.VISIBLE)) {
            mNoResultView.setVisibility(View.GONE);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            Log.i("TEST", "animation(mAddrListView)-----close--onAnimationBegin");
            mAddressListView.setVisibility(View.GONE);
        }
    }

    /**
     * Second list, used in map mode and inflated once; it starts with the type-3 rows of the
     * search list, which are the nearby results.
     */
    private void initSearchResultList() {
        if (mSearchResultList == null) {
            mSearchResultLayout = (ConstraintLayout) mSearchResultStub.inflate();
            mSearchResultList = (ListView) mSearchResultLayout.findViewById(R.id.resultList);

            mSearchNoResultView = (ConstraintLayout) mSearchResultLayout.findViewById(R.id.noResultView);
            mSearchNoResultHint = (TextView) mSearchNoResultView.findViewById(R.id.tx_no_address_hint);
            mSearchNoResultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            mSearchAdapter = new AddressListAdapter(mContext);
            mSearchResultList.setAdapter(mSearchAdapter);
            if (mAddrAdapter.getAddresses() != null) {
                List<AddressBean> results = new ArrayList<AddressBean>();
                for (AddressBean address : mAddrAdapter.getAddresses()) {
                    if (address.getType() == 3)
                        results.add(address);
                }
                mSearchAdapter.setAddresses(results);
            }
            mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onAddressItemClick(parent, view, position, id);
                }
            });
            mSearchResultList.setOnScrollListener(mScrollListener);
        }
    }

    final void hideSearchResultList() {
        if (mSearchResultList != null && (mSearchResultList.getVisibility() == View.VISIBLE || mSearchNoResultView.getVisibility() == View.VISIBLE)) {
            mSearchNoResultView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            ToastUtils.dp2px(mContext, mAnimDuration);
            mSearchResultList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds type-4 rows from accepted POIs, skipping any whose name equals mHeaderAddress's, then
     * puts that header row first and consumes it. Example: header X and results X, Y, Z give X, Y,
     * Z with the tapped X on top. The confirm button is decided before the header is added, and
     * selection resets to 0 so confirming without a tap takes the top row.
     */
    private void showMapAddresses(List<PoiInfoBean> result) {
        if (result == null || result.size() < 0) {
            return;
        }
        if (mSearchResultList == null) {
            initSearchResultList();
        } else if (mSearchResultList.getEmptyView() == null) {
            mSearchResultList.setEmptyView(mSearchNoResultView);
        }
        if (mSearchResultList.getVisibility() == View.GONE) {
            mSearchResultList.setVisibility(View.VISIBLE);
        }

        List<AddressBean> addresses = new ArrayList<>();
        for (int i = 0, size = result.size(); i < size; i++) {
            PoiInfoBean info = result.get(i);
            if (isCityMatch(info.getCity(), "") && info.getLocation() != null) {
                AddressBean address = AddressBeanConverter.convert(info);
                address.setType(4);
                if (!TextUtils.isEmpty(address.getAddressName()) && (mHeaderAddress == null || !mHeaderAddress.getAddressName().contentEquals(address.getAddressName())))
                    addresses.add(address);
            } else {
                Log.i("showAddress2", info.getAddress());
            }
        }
        if (addresses.size() == 0) {
            updateRightButton(RightBtnMode.OTHER);
            if (ToastUtils.isNetworkConnected(mContext)) {
                mSearchNoResultHint.setText(R.string.no_address_hint);
            } else {
                mSearchNoResultHint.setText(R.string.net_work_fail);
            }
        } else {
            updateRightButton(RightBtnMode.MAP_MODE);
        }
        mSearchAdapter.setSelectedPosition(0);
        if (addresses.size() > 0) {
            mSearchAdapter.setAddresses(new ArrayList<AddressBean>());
        }
        if (mHeaderAddress != null) {
            addresses.add(0, mHeaderAddress);
        }
        mSearchAdapter.setAddresses(addresses);
        mHeaderAddress = null;
    }
    /**
     * Creates the list or reattaches its empty view, resets selection to row 0, and shows the
     * confirm button only when rows exist.
     */
    private void showSearchResultList() {
        if (mSearchResultList == null) {
            initSearchResultList();
        } else {
            mSearchResultList.setEmptyView(mSearchNoResultView);
        }
        mSearchAdapter.setSelectedPosition(0);
        mSearchAdapter.notifyDataSetChanged();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ToastUtils.dp2px(mContext, mAnimDuration);
        mSearchResultList.setVisibility(View.VISIBLE);
        if (mSearchAdapter.getAddresses() != null && mSearchAdapter.getAddresses().size() == 0) {
            updateRightButton(RightBtnMode.OTHER);
        } else {
            updateRightButton(RightBtnMode.MAP_MODE);
        }
    }
    /**
     * In map mode the tapped row becomes the map list's header, the map moves there with
     * mSkipInitial kept true so the reverse geocode refreshes the map list, and that list is shown
     * on the next loop pass after the address list hides. Otherwise the row is picked directly.
     */
    public void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        AddressBean address = (AddressBean) parent.getItemAtPosition(position);
        if (isMapMode) {
            mHeaderAddress = address;
            updateRightButton(RightBtnMode.MAP_MODE);
            moveMapTo(new SYMapLatLng(address.getLat(), address.getLng()));
            hideAddressList();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showSearchResultList();
                }
            });
        } else {
            address.setAddrGetType(AddressGetTypeEnum.SELECT.getValue());
            recordSearchEvent(AddressGetTypeEnum.SELECT.getValue());
            selectAddress(address);
        }
    }

    /**
     * Highlights the row and pans with initial=false, which sets mSkipInitial false so the next
     * POI answer is dropped; that keeps the reverse geocode started by the pan's camera change
     * from replacing the list and its highlight.
     */
    public void onAddressItemClick(AdapterView<?> parent, View view, int position, long id) {
        updateRightButton(RightBtnMode.MAP_MODE);
        mSearchAdapter.setSelectedPosition(position);
        mSearchAdapter.notifyDataSetChanged();
        mSelectedAddress = (AddressBean) parent.getItemAtPosition(position);
        animateMapTo(new SYMapLatLng(mSelectedAddress.getLat(), mSelectedAddress.getLng()), false);
    }

    /**
     * position indexes the sub-POI list while subPoiIndex indexes the parent row in mAddrAdapter;
     * the parent takes the sub-entry's coordinates and POI id, and its name becomes "parent-sub",
     * e.g. "Station" and "Exit A" give "Station-Exit A".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent,
                              View view,
                              int position,
                              long id,
                              int subPoiIndex) {
        SYSubPoiItem item = (SYSubPoiItem) parent.getItemAtPosition(position);
        AddressBean addr = mAddrAdapter.getAddresses().get(subPoiIndex);
        addr.setAddressName(addr.getAddressName() + "-" + item.getSubName());
        addr.setLat(item.getLatitude());
        addr.setLng(item.getLongitude());
        addr.setPoiId(item.getPoiId());
        selectAddress(addr);
    }

    /**
     * Null means the map-mode confirm: the highlighted row of the map list is used, or a toast
     * ends the call. The pick inherits the incoming name and phone. A history entry (type 2) with
     * a POI id is checked first through a POI search by its name, with poiResultPending routing
     * the answer to onPoiResult; any other pick closes panels, selects its city, saves history and
     * confirms at once.
     */
    private void selectAddress(AddressBean address) {
        if (address == null) {
            int position = mSearchAdapter != null ? mSearchAdapter.getSelectedPosition() : -1;
            if (position > -1 && mSearchAdapter.getAddresses() != null && mSearchAdapter.getAddresses().size() > position) {
                address = mSearchAdapter.getAddresses().get(position);
                mSelectedAddress = address;
            } else {
                ToastUtils.showToast("出错了，请重新选择地址");
                return;
            }
        }
        if (isMapMode) {
            address.setAddrGetType(AddressGetTypeEnum.MAP_SELECT.getValue());
        } else {
            address.setAddrGetType(AddressGetTypeEnum.SELECT.getValue());
        }
        LatLngPoints latLng = new LatLngPoints(address.getLat(), address.getLng());
        if (latLng != null) {
            mSearchMode = 2;
            new SYMapLatLng(latLng.latitude, latLng.longitude);
            mAddressSelected = true;
            if (mAddressItem.getAddressBean() != null) {
                address.setName(mAddressItem.getAddressBean().getName());
                address.setPhone(mAddressItem.getAddressBean().getPhone());
            }
            mCurrentAddress = address;
            if (address.getType() == 2 && !TextUtils.isEmpty(address.getPoiId())) {
                poiResultPending = true;
                searchPoi(address.getAddressName());
                ToastUtils.showLoading(mContext);
            } else {
                // 关闭软键盘
                hideAllPanels();
                setCurrentAddress(mCurrentAddress);
                selectCity(mCityListAdapter.findCity(mCurrentAddress.getDestinationName()));
                saveHistory();
                confirmDestination();
            }
        } else {
            ChangeAddressEvent changeAddressEvent = new ChangeAddressEvent();
            changeAddressEvent.setAddressBean(address);
            EventBus.getDefault().post("ChangeAddressEventTag", changeAddressEvent);
        }

        // Analytics name history picks and other picks separately, each tagged start or
        // destination by mSearchType.
        if (address.getType() == 2) {
            if (mSearchType == 100) {
                AnalyticsTracker.getInstance().trackClickWithParam("click_sele_hist_address", MainActivity.pageSource, "starting_place"); // 从何处搜索 历史地址
            } else {
                AnalyticsTracker.getInstance().trackClickWithParam("click_sele_hist_address", MainActivity.pageSource, "destination_place");// 到哪里去 历史地址

            }
        } else {
            if (mSearchType == 100) {
                AnalyticsTracker.getInstance().trackClickWithParam("click_sele_near_address", MainActivity.pageSource, "starting_place");// 从何处 选择附近地址
            } else {
                AnalyticsTracker.getInstance().trackClickWithParam("click_sele_near_address", MainActivity.pageSource, "destination_place");// 到哪里去 选择附近地址
            }
        }
        AnalyticsTracker.getInstance().trackClick("click_city", "page_type", "b_order_homepage");
    }

    /**
     * 确定终点地址
     */
    public void confirmDestination() {
        // Dismisses first, then overwrites the address's city fields from mCurrentCity and blanks
        // name, phone and alias before handing the item to the callback and the router.
        dismissIfShowing();
        mCurrentAddress.setDestinationName(mCurrentCity.getMCityName());
        mCurrentAddress.setCityBean(mCurrentCity);
        mCurrentAddress.setDestination_city("" + mCurrentCity.getMCityId());
        mCurrentAddress.setDestinationCityInServer("" + mCurrentCity.getMCityId());
        mCurrentAddress.setDestinationName(mCurrentCity.getMCityName());
        mCurrentAddress.setName("");
        mCurrentAddress.setPhone("");
        mCurrentAddress.setmAddressDetaillias("");
        mAddressItem.setAddressBean(mCurrentAddress);
        if (mCallback != null) {
            mCallback.onAddressSelected(mAddressItem);
        }
        if (mDialogRouter != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_to_address_person_info_dialog", mAddressItem);
            mDialogRouter.send("intent_to_address_person_info_dialog", (Parcelable) bundle);
        }
    }

    /**
     * Example: mPosition -1 sends order "0", mPosition 1 sends "2".
     */
    private void recordSearchEvent(String getType) {
        Map<String, String> map = new HashMap<String, String>();
        AnalyticsTracker.fillCommonParams(map);
        map.put("get_type", getType);
        map.put("order", "" + (mPosition + 1));
        AnalyticsTracker.getInstance().trackMap("get_des", map);
    }

    /**
     * Switching to ADJUST_RESIZE after hiding means a later keyboard resizes the dialog instead of
     * covering it.
     */
    private void hideKeyboard() {
        Log.i("TEST", "hidenKeybord");
        mKeyboardVisible = false;

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void showKeyboard() {
        mKeyboardVisible = true;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEdit, 0);
    }

    private boolean mKeyboardVisible = false;// 键盘状态
    private void showKeyboard(View view) {
        mKeyboardVisible = true;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Accepts a POI city that contains the current city's name, for starts also the "choose_city"
     * preference, or otherwise any non-header city in mCityList. Example: POI city "杭州市" with
     * current city "杭州" matches. Both arguments empty give false; every caller here passes "" as
     * district.
     */
    private boolean isCityMatch(String city, String district) {
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
            return false;
        } else if (mCurrentCity != null && (city.contains(mCurrentCity.getMCityName()) || district.contains(mCurrentCity.getMCityName()))) {
            return true;
        } else {
            String localCityName = AppPrefs.getInstance().getString("choose_city");
            if (mSearchType == 100 && city.contains(localCityName)) {
                return true;
            }
            if (mCityList != null) {
                for (int i = 0, size = mCityList.size(); i < size; i++) {
                    CityBean cityBean = mCityList.get(i);
                    if (cityBean != null
                            && !TextUtils.isEmpty(cityBean.getMCityName())
                            && cityBean.type != 1
                            && (city.contains(cityBean.getMCityName()) || district.contains(cityBean.getMCityName()))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    //重新填充adapter
    private void refreshCityAdapters() {
        // Pushes the current city and, when loaded, the full city list into the picker adapter.
        if (mCurrentCity != null) {
            mCityListAdapter.setCurrentCity(mCurrentCity);
        }
        if (mCityList != null && mCityList.size() > 0) {
            mCityListAdapter.setCityList(mCityList);
        }
    }
    /**
     * map
     */
    private void initMapState() {
        // Restores the last stored location, re-reads the arguments and picks the default map
        // center: the incoming address when both coordinates are non-zero, else the stored
        // location only if the chosen city equals the local city, else null, which later leads to
        // a district search.
        String sLat = AppPrefs.getInstance().getString(AppPrefs.LAT_KEY);
        String sLng = AppPrefs.getInstance().getString(AppPrefs.LNG_KEY);
        if (!TextUtils.isEmpty(sLat) && !TextUtils.isEmpty(sLng)) {
            mLastLocation = new SYMapLatLng(Double.valueOf(sLat), Double.valueOf(sLng));
        } else {
            mLastLocation = null;
        }
        mAddressItem = (AddressItemBean) getArguments().getSerializable("addressItemBean");
        mCurrentAddress = mAddressItem.getAddressBean();
        mPosition = mAddressItem.getPositon();
        mSearchType = mPosition == -1 ? 100 : 101;

        if (mCurrentAddress != null && mCurrentAddress.getLng() != 0 && mCurrentAddress.getLat() != 0) {
            mDefaultLocation = new SYMapLatLng(mCurrentAddress.getLat(), mCurrentAddress.getLng());
        } else {
            String locationCityName = AppPrefs.getInstance().getString("choose_city", "");
            String localCityName = AppPrefs.getInstance().getString("local_city", "");
            boolean isLocalCity = locationCityName.equals(localCityName);
            if (!TextUtils.isEmpty(sLat) && !TextUtils.isEmpty(sLng) && isLocalCity) {
                mDefaultLocation = new SYMapLatLng(Double.valueOf(sLat), Double.valueOf(sLng));
            } else {
                mDefaultLocation = null;
            }
        }
        // Applies the optional map style, binds the map for the keyword formatter, and starts
        // locating.
        initMapConfig(mMapView);
        KeywordFormatter.bindMapView(mMapView);
        startLocation();

    }

    /**
     * State 0 marks a search running, 1 and 2 mark it finished; once mKeepFirstAddress is false,
     * each call also drops mCurrentAddress.
     */
    private void setLoadingState(int state) {
        if (!mKeepFirstAddress) {
            mCurrentAddress = null;
        }
        if (state == 0) {
            mIsSearching = true;
        } else if (state == 1) {
            mIsSearching = false;
        } else if (state == 2) {
            mIsSearching = false;
        }
    }

    /**
     * Header rows (type 1) supply the sidebar letters in list order.
     */
    private List<String> getCityLetters() {
        List<String> letters = new ArrayList<String>();
        if (mCityList != null && mCityList.size() > 0) {
            for (int i = 0, size = mCityList.size(); i < size; i++) {
                CityBean city = mCityList.get(i);
                if (city.type == 1) {
                    letters.add(city.getFirstLetter());
                }
            }
        }
        return letters;
    }


    /**
     * The key is the city name plus "start" or "end": destination history for a city named
     * "Lanzhou" is stored under "Lanzhouend". Every parsed entry is marked type 2; an empty city
     * name leaves the list untouched.
     */
    private void loadHistory(String city) {
        if (!TextUtils.isEmpty(city)) {
            String json = "";
            if(mSearchType == 100){
                json = AppPrefs.getInstance().getString(city + "start", "");
            } else {
                json = AppPrefs.getInstance().getString(city + "end", "");
            }
            mHistoryAddresses.clear();
            if (!StringUtils.isEmpty(json)) {
                mHistoryAddresses = JSON.parseArray(json, AddressBean.class);

                for (AddressBean addr : mHistoryAddresses) {
                    addr.setType(2);
                }
            }
        }
    }

    /**
     * Drives view.setY between two pixel positions over 300 ms; the listener receives the
     * animation's start and end.
     */
    private void animateViewY(final View view, float start, float end, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setY(value);
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Moves the picked address to the front by name: an existing entry is removed and reinserted
     * at index 0, a new one is prepended after dropping the entry at index searchHistorySize-1
     * when full. Example with a size of 10 and 10 entries: index 9 goes and the new one takes
     * index 0. The list is then stored under the current city's key.
     */
    private void saveHistory() {
        // 是否是已选数据
        boolean isIn = false;
        int index = 0;
        for (int i = 0; i < mHistoryAddresses.size(); i++) {
            if (mHistoryAddresses.get(i).getAddressName().equals(mCurrentAddress.getAddressName())) {
                isIn = true;
                index = i;
                break;
            }
        }
        if (!isIn) {
            if (mHistoryAddresses.size() >= APPConfig.searchHistorySize) {
                mHistoryAddresses.remove(APPConfig.searchHistorySize - 1);
            }
            mHistoryAddresses.add(0, mCurrentAddress);
        } else {
            if (mHistoryAddresses.size() > 1) {
                mHistoryAddresses.remove(index);
                mHistoryAddresses.add(0, mCurrentAddress);
            }
        }
        if(mSearchType == 100){
            AppPrefs.getInstance().putString(mCurrentCity.getMCityName() + "start", JSON.toJSONString(mHistoryAddresses));

        } else {
            AppPrefs.getInstance().putString(mCurrentCity.getMCityName() + "end", JSON.toJSONString(mHistoryAddresses));
        }
        AppPrefs.getInstance().setVersion(1);
    }

    /**
     * The style file is looked up in the app's files directory, and the display config is applied
     * only when it exists; otherwise the map keeps its default look.
     */
    public void initMapConfig(SYMapView mapView) {
        DisplayConfig mapConfig = new DisplayConfig.Builder()
                .setMode(0)
                .build();

        //设置样式文件
        String customStylePath = getContext().getFilesDir().getAbsolutePath() + "/style.data";
        if (FileUtils.exists(customStylePath)) {
            mapConfig.setCustomStyle(customStylePath);
            mapView.setDisplayConfig(mapConfig);
            Log.i("MainActivity", "地图自定义文件加载成功");
        }
    }

    /**
     * Creates a new helper per request; onDestroyView releases the one stored last. A successful
     * result updates mLastLocation in place, or creates it, and moves the map there; a failure
     * falls back to the stored position if there is one.
     */
    private void startLocation() {
        mLocationHelper = new DefaultLocationHelper();
        mLocationHelper.locate(new LocationCallback() {

            @Override
            public void locationSucc(LocationBean locationBean) {
                if (mLastLocation != null) {
                    mLastLocation.setLat(locationBean.getLatitude());
                    mLastLocation.setLng(locationBean.getLongitude());
                } else {
                    mLastLocation = new SYMapLatLng(locationBean.getLatitude(), locationBean.getLongitude());
                }
                moveMapTo(mLastLocation);
            }

            @Override
            public void locationFail(int result) {
                if (mLastLocation != null) {
                    moveMapTo(mLastLocation);
                }
            }
        });
    }

    private void resetState() {
    }

    /**
     * Camera moves that end while the center pin is visible are reverse-geocoded in mode 0, but
     * only in map mode, which refreshes the map list; the center is stored either way.
     */
    private void setupMapListener() {
        mMapView.setCameraChangeListener(new CameraChangeListener() {
            @Override
            public void onCameraChange(CameraState cameraState) {

            }

            @Override
            public void onCameraChangeFinish(CameraState cameraState) {
                mCenterLatLng = cameraState.getCenter();
                if (mPinCenterView.getVisibility() == View.VISIBLE) {
                    AnalyticsTracker.getInstance().trackAction("click_slide_map");
                    if (isMapMode) {
                        setMapCenter(mCenterLatLng, 0);
                    }
                }
            }
        },false);

    }
    /**
     * The second argument becomes mSearchMode before the query, so the answer is routed to the
     * right list; a null point falls back to locating the header city.
     */
    private void setMapCenter(SYMapLatLng latLng, int success) {
        mSearchMode = success;
        if (latLng != null) {
            if (mGeoSearch != null) {
                mGeoSearch.searchLatLng(latLng.getLat(), latLng.getLng());
            }
        } else {
            searchDistrict(mChosenCityText.getText().toString());
        }

    }

    /**
     * A new DistrictSearch on the application context is made per call, asking for boundaries;
     * empty keywords are ignored.
     */
    void searchDistrict(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            mDistrictSearch = new DistrictSearch(mContext.getApplicationContext());
            DistrictSearchQuery districtQuery = new DistrictSearchQuery();
            districtQuery.setKeywords(KeywordFormatter.format(mContext, keyword));
            districtQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(districtQuery);
            mDistrictSearch.setOnDistrictSearchListener(mDistrictListener);
            mDistrictSearch.searchDistrictAsyn();
        }
    }

    private void moveMapTo(SYMapLatLng latLng) {
        animateMapTo(latLng, true);
    }

    /**
     * initial=true keeps mSkipInitial true so the resulting POI answer is used, and false makes
     * the listener skip one. The camera goes to zoom 17, taking 100 ms the first time and 500 ms
     * after.
     */
    private void animateMapTo(SYMapLatLng latLng, boolean initial) {
        if (latLng != null && mMapView != null) {
            if (initial) {
                mSkipInitial = true;
            } else {
                mSkipInitial = false;
            }
            CameraState centralPt = new CameraState(latLng,
                    17.0f,
                    0,
                    0,
                    false
            );

            long duration = mFirstMove ? 100L : 500L;
            mFirstMove = false;
            mMapView.animateCameraTo(centralPt, duration, new CameraAnimateCallback() {
                @Override
                public void onAnimationFinish() {
                }

                @Override
                public void onAnimationCancel() {

                }
            }, false);
        }


    }

    /**
     * Returns the first listed city whose non-empty name is contained in the given text, e.g.
     * "苏州市" finds "苏州"; null when the list is not loaded or nothing matches.
     */
    private CityBean findCityByName(String name) {
        if (mCityList != null && !TextUtils.isEmpty(name)) {
            for (CityBean city : mCityList) {
                if (name.contains(city.getMCityName()) && !TextUtils.isEmpty(city.getMCityName())) {
                    return city;
                }

            }
        }
        return null;
    }

    private String mPendingDistrictKeyword;

    /**
     * Hides the keyboard when the system closes its dialogs because the home key was pressed;
     * mOwner must be assigned before such a broadcast arrives.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {

        EndAddressSearchDialogFgrament mOwner;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals("homekey", reason)) {
                    mOwner.hideKeyboard();
                    mOwner.getDialog().getWindow().getDecorView().invalidate();
                }
            }
        }
    }
    /**
     * 右侧按钮模式
     */
    public enum RightBtnMode {
        SEARCH_MODE,
        MAP_MODE,
        OTHER
    }

    /**
     * Releases the last location helper before the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (mLocationHelper != null) {
            mLocationHelper.release();
        }

        super.onDestroyView();
    }
    /**
     * Blank input resets the char type and hides the results. Otherwise the city database is
     * queried by pinyin or by Chinese characters per mSearchCharType, and the first key's cities
     * are shown only if that key equals the typed keyword; an empty map hides the panel and clears
     * the adapter.
     */
    private void filterCities(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            mSearchCharType = 0;
            mCitySearchContainer.setVisibility(View.GONE);
            mCitySearchList.setVisibility(View.GONE);
            mCitySearchList.getEmptyView().setVisibility(View.GONE);
        } else {
            if (mCityMap == null) {
                mCityMap = new HashMap<String, List<CityBean>>();
            } else {
                mCityMap.clear();
            }
            if (mSearchCharType == 1) {
                mCityMap = CityBean.from(CityDataBaseHelper.newInstance().queryCityMapByPY(keyword));
            } else if (mSearchCharType == 2) {
                mCityMap = CityBean.from(CityDataBaseHelper.newInstance().queryCityMapByCN(keyword));
            }
            if (mCityMap != null && mCityMap.size() > 0){
                mFirstCityKey = mCityMap.keySet().iterator().next();
                if (TextUtils.equals(mFirstCityKey, mSearchKeyword)) {
                    if (mCitySearchList.getVisibility() == View.GONE) {
                        mCitySearchList.setVisibility(View.VISIBLE);
                    }
                    mCitySearchAdapter.setData(mCityMap.get(mFirstCityKey));
                    mCitySearchContainer.setVisibility(View.VISIBLE);
                }
            } else {
                mCitySearchContainer.setVisibility(View.GONE);
                mCitySearchAdapter.setData(null);
            }
        }
    }

    private Map<String,List<CityBean>> mCityMap;
    private String mFirstCityKey;

    /**
     * poi 回调
     */
    public PoiSearchListener mPoiListener = new PoiSearchListener() {

        // Dismisses loading, then drops one answer if a row tap cleared mSkipInitial. A pending
        // history check goes to onPoiResult. Only answers with regeo false feed the lists: modes 0
        // and 2 fill both lists in map mode, mode 1 fills the keyword list when a keyword exists,
        // and mode 1 with an empty keyword outside map mode stores the POIs as nearby results
        // under history.
        @Override
        public void onGetPoiInfo(boolean regeo, List<PoiInfoBean> result) {
            Log.i("TEST", "onGetPoiInfo");
            Log.i("TEST", "isMainThread:" + isMainThread()); // 是否是MainThread
            ToastUtils.dismissLoading();
            if (!mSkipInitial) {
                mSkipInitial = true;
                return;
            }
            if (poiResultPending) {
                onPoiResult(result);
                return;
            }
            if (EndAddressSearchDialogFgrament.this instanceof EndAddressSearchDialogFgrament) {
                mCityChangePending = false;
                mNoResult = false;
                if (!regeo) {
                    if (mSearchMode == 0 || mSearchMode == 2) {// 地图滑动和点击可以切换地址列表
                        if (result == null || result.size() <= 0) {
                            setLoadingState(1);
                        } else {
                            if (isMapMode) {
                                showMapAddresses(result);
                                showAddressResults(result);
                            }
                        }
                    } else if (mSearchMode == 1) {
                        if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                            showNearbyAddresses(result);
                        }
                        if (result == null || result.size() <= 0) {
                            setLoadingState(1);
                        }
                    }
                    if (!isMapMode && mSearchMode == 1 && mAddressListView != null && TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                        mSearchResults.clear();
                        for (PoiInfoBean one : result) {
                            mSearchResults.add(toAddressBean(one, false));
                        }
                        refreshCityResults();
                        animateAddressList();
                    }
                }
            }
        }

        // Also ends any pending history check. In mode 0 a zero error code marks no result and map
        // mode gets an empty list; in mode 1 the keyword list is emptied, which shows its
        // no-result hint.
        @Override
        public void onError(boolean regeo, int errorCode) {
            Log.i("TEST", "onError");
            ToastUtils.dismissLoading();
            poiResultPending = false;
            if (!mSkipInitial) {
                mSkipInitial = true;
                return;
            }
            if (EndAddressSearchDialogFgrament.this instanceof EndAddressSearchDialogFgrament && !regeo) {
                if (mSearchMode == 0) {
                    if (errorCode == 0) {
                        mNoResult = true;
                        setLoadingState(2);
                    }
                    if (isMapMode) {
                        showMapAddresses(new ArrayList<PoiInfoBean>());
                    }
                } else if (mSearchMode == 1) {
                    ArrayList<PoiInfoBean> pioInfos = new ArrayList<>();
                    showNearbyAddresses(pioInfos);
                }
            }
        }
    };

    /**
     * Compares the chosen history entry with fresh POIs by POI id. A match more than 10 meters
     * away asks the user: accepting copies the new address and position and confirms, declining
     * deletes the entry. A match within 10 meters, e.g. 4 m, or no matching id confirms the entry
     * as stored. No results at all show the changed dialog, and any exception ends in an error
     * toast.
     */
    public void onPoiResult(List<PoiInfoBean> result) {
        try {
            poiResultPending = false;
            boolean find = false;
            if (result.size() > 0) {
                for (final PoiInfoBean poiInfo : result) {
                    if (poiInfo.getPoiId().equals(mCurrentAddress.getPoiId())) {
                        if (AMapUtils.calculateLineDistance(new LatLng(mCurrentAddress.getLat(), mCurrentAddress.getLng()), new LatLng(poiInfo.getLocation().latitude, poiInfo.getLocation().longitude)) > 10) {
                            StringBuffer message = new StringBuffer("您选择的地址信息有变动，是否从");
                            message.append(mCurrentAddress.getAddressName()).append("(").append(mCurrentAddress.getsAddressDetail()).append(")")
                                    .append("变更到").append(poiInfo.getName()).append("(").append(poiInfo.getAddress()).append(")?");
                            DialogUtils.getInstance().showDialog(mContext

                                    , "", message.toString(), "确定更新", new DialogUtils.PositiveListener() {
                                        @Override
                                        public void onPositiveButtonClicked(String positiveText) {
                                            mCurrentAddress.setsAddressDetail(poiInfo.getAddress());
                                            mCurrentAddress.setLat(poiInfo.getLocation().latitude);
                                            mCurrentAddress.setLng(poiInfo.getLocation().longitude);
                                            mCurrentAddress.setPoiId(poiInfo.getPoiId());
                                            setCurrentAddress(mCurrentAddress);
                                            selectCity(mCityListAdapter.findCity(mCurrentAddress.getDestinationName()));
                                            saveHistory();
                                            confirmDestination();
                                            DialogUtils.getInstance().dismissDialog();
                                        }


                                    }, "取消", new DialogUtils.NegativeListener() {
                                        @Override
                                        public void onNegativeButtonClicked(String negativeText) {
                                            removeHistoryAddress();
                                            DialogUtils.getInstance().dismissDialog();
                                        }
                                    });
                            find = true;
                        } else {
                            saveHistory();
                            confirmDestination();
                            find = true;
                        }
                    }
                }
                if (!find) {
                    saveHistory();
                    confirmDestination();
                }


            } else {
                showAddressChangedDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("出错了，请重新选择地址");
        }
    }

    /**
     * Its one button removes the outdated entry from history.
     */
    public void showAddressChangedDialog() {

        DialogUtils.getInstance().showDialog(mContext,
                "", "您选择的地址信息有变动，请重新输入地址"
                , "我知道了", new DialogUtils.PositiveListener() {
                    @Override
                    public void onPositiveButtonClicked(String positiveText) {
                        removeHistoryAddress();
                    }

                });
    }

    /**
     * Removes the current address, refreshes the adapter and writes the list back under the
     * current city's start or end key.
     */
    public void removeHistoryAddress() {
        mHistoryAddresses.remove(mCurrentAddress);
        if (mHistoryAddresses != null) {
            mAddrAdapter.showHistory(mHistoryAddresses);
        }
        if (mSearchResults.size() > 0) {
            mAddrAdapter.showSearchResults(mSearchResults);
        }
        if(mSearchType == 100){
            AppPrefs.getInstance().putString(mCurrentCity.getMCityName() + "start", JSON.toJSONString(mHistoryAddresses));

        } else {
            AppPrefs.getInstance().putString(mCurrentCity.getMCityName() + "end", JSON.toJSONString(mHistoryAddresses));
        }
    }

    /**
     * Compares the current thread's looper with the main one; used here for logging.
     */
    @SuppressWarnings("all")
    public boolean isMainThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }


    /**
     * Clearing the keyword after a city change drops old nearby results and recenters on the new
     * city, by reverse geocode of the last location for the local city or by district search
     * otherwise; a plain clear just reloads history. Any non-empty text starts a POI search on
     * each edit.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            refreshSearchState();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            if (TextUtils.isEmpty(text)) {
                if (mCityChangePending) {
                    mSearchResults.clear();
                    refreshCityResults();
                    if (!TextUtils.isEmpty(mChosenCityText.getText().toString())) {
                        if (mChosenCityText.getText().toString().equals(AppPrefs.getInstance().getString("local_city", ""))) {
                            setMapCenter(mLastLocation, 1);
                        } else {
                            searchDistrict(mChosenCityText.getText().toString());
                        }
                    }
                    mCityChangePending = false;
                } else {
                    refreshCityResults();
                }
            } else {
                onSearchKeyword(text);
            }
        }
    };
}
