/*
 * Shows a full-screen dialog where the user picks a start or end address. On creation it finds a
 * search location and runs a nearby POI search from it. That location comes from the passed
 * address's coordinates, from stored device coordinates, or from the centre of a city found by an
 * AMap district search. Typing runs a keyword POI search in the current city instead. Both
 * searchers report to one shared listener, which reads searchType to decide what a result updates.
 * Picking an address either confirms it at once or, for a history entry with a POI id, first
 * re-searches by name to check it.
 */
package com.dortefen.huoyun.dialogfragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.app.lib.poi.SYSubPoiItem;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.map.LatLngPoints;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;
import com.eldabex.app.protocol.user.domain.event.ChangeAddressEvent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.AddressSearchMapActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.bean.AddressGetTypeEnum;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.views.QuickSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressBeanConverter;
import unnamed.AddressListAdapter;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.CityListAdapter;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.utils.DialogUtils;
import unnamed.EventBus;
import unnamed.KeywordFormatter;
import unnamed.LocationSearchHelper;
import unnamed.LocationSearcher;
import unnamed.PoiSearchListener;
import unnamed.PoiSearchRequest;
import unnamed.PoiSearcher;
import com.dortefen.huoyun.utils.AppPrefs;
import org.apache.commons.lang3.StringUtils;
import com.dortefen.huoyun.utils.ToastUtils;


/**
 * Serves as the result list's item-click handler, the adapter's sub-address handler and the click
 * handler for the cancel button; the two list routes both end in onAddressSelected.
 */
@PageInfo(pageName = "search_address", pageType = "lahuo_home")
public class AddressSearchDialogFgrament extends BaseDialogFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener, AddressListAdapter.ItemSelectListener {

    /**
     * Static, so a listener set through newInstanceWithListener stays in place until another call
     * replaces it or the dialog is destroyed.
     */
    private static ChosenAddressListener chosenAddressListener;
    /**
     * Set in onAttach and used for inflation, system services and dialogs, so it must be set
     * before onCreateView runs.
     */
    private Context context;
    /**
     * Package-private so SearchFieldClickListener can check its visibility; stays null until
     * inflateResultList runs.
     */
    ListView resultList;

    /**
     * Copied from AddressItemBean; -1 marks a start address, any other value an end address.
     */
    private int position = -1;

    /**
     * 100 when position is -1 (start), 101 otherwise (end); it picks the hint, whether the city
     * picker shows, the "start"/"end" suffix of the history key and the analytics place label.
     */
    private int addressType = -1;
    private String keyword = "";
    private String lastKeyword = "";
    /**
     * Set when an address is picked; the next onLocationChanged with a non-null location consumes
     * it and skips that nearby search.
     */
    private boolean skipNextLocate = false;

    private RelativeLayout titleGroup;
    private ViewStub innerCityStub;
    private ViewStub addrListStub;
    private EditText searchInput;
    private TextView cityNameView;
    private TextView rightButton;
    private ConstraintLayout noResultView;
    private ConstraintLayout addrListLayout;
    private View innerCityView;

    private CityListAdapter cityAdapter;
    private AddressListAdapter addressAdapter;

    private PoiSearcher poiSearcher;
    private LocationSearcher locationSearcher;

    /**
     * 0 for a nearby search, 1 for a keyword search, 2 after an address is picked;
     * poiSearchListener reads it to route each result.
     */
    private int searchType = 0;
    private final String historyKey = "history_start";
    /**
     * Rebuilt from each successful result while searchType is 0 or 2, with every entry typed 3;
     * emptied when the city changes and the keyword is cleared.
     */
    private ArrayList<AddressBean> nearbyAddresses = new ArrayList<>();
    /**
     * Replaced per city by loadHistory, which may assign a freshly parsed list rather than refill
     * this one.
     */
    private List<AddressBean> historyAddresses = new ArrayList<>();

    /**
     * Filled only when the passed address carries a city name; onCreateView checks it to decide
     * whether a search is coming that will hide the loading toast.
     */
    private String cityNameCached = "";
    /**
     * Lets the passed-in address survive the first automatic setCurrentAddress call; once false,
     * every updateSearchState call clears selectedAddress.
     */
    private boolean firstSelection = true;
    private boolean isLoadingResults = false;
    private boolean hasNetworkError = false;
    /**
     * Set when the city changes while a keyword is typed; clearing the keyword then reloads nearby
     * results for the new city. Any successful POI result resets it.
     */
    private boolean cityChangePending = false;
    private boolean historyEnabled = true;
    /**
     * Set through setEventSender; confirmSelection sends the filled address item through it.
     */
    private WhiteBoard parentEventSender;
    private AddressItemListener addressListener;
    /**
     * Read from arguments; carries position and any earlier AddressBean, and confirmSelection
     * writes the chosen address back into it.
     */
    private AddressItemBean addressItem;
    private AddressBean selectedAddress;
    /**
     * Built with new CityBean from the chosen city; onCitySelected changes its id and name in
     * place, and the history keys are built from its name.
     */
    private CityBean currentCity;
    private CityBean choosedCity;
    /**
     * Includes header rows with type 1, which collectLetters turns into sidebar letters and
     * isInSelectedCity skips.
     */
    private List<CityBean> cityList;
    private List<String> letters;
    private SYMapLatLng searchLocation;
    /**
     * Static, so it is shared across instances; while true, the next POI result goes to
     * checkPoiChanged instead of the normal handling. Cleared in checkPoiChanged and onError.
     */
    private static boolean poiIdLookupPending = false;

    /**
     * When not empty, the district callback retries the search with this name once and then clears
     * it.
     */
    private String pendingDistrictName;
    /**
     * Device coordinates from preferences, or else the first in-city nearby result; used when the
     * user picks the city stored as "local_city".
     */
    private SYMapLatLng localCityLocation;
    /**
     * Created in initSearch, which onCreateView runs before initFromArguments, because
     * initFromArguments may already call searchDistrict.
     */
    DistrictSearch districtSearch;

    public void setEventSender(WhiteBoard activityEventSender) {
        parentEventSender = activityEventSender;
    }

    private WhiteBoard activityEventSender;

    /**
     * Keeps the activity as context and tells MainActivity's event channel the dialog is attached;
     * onDetach sends the matching false.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        if (context instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) context;
            activityEventSender = mainAct.getActivityEventSender();
        }
        if (activityEventSender != null) {
            activityEventSender.send("main_attatch_to_activity", true);
        }
        AnalyticsTracker.getInstance().trackPageEvent("choose_address", "page_type", "b_order_homepage");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 在界面关闭之后，不光不需要显示历史记录，还需要清空历史记录
        historyAddresses.clear();

        // Counterpart of the true sent in onAttach, sent only when the host gave an event sender.
        if(activityEventSender != null){
            activityEventSender.send("main_attatch_to_activity", false);
        }
    }

    /**
     * The item goes into arguments under "addressItemBean"; both initSearch and initFromArguments
     * read it back and dereference it, so it must not be null.
     */
    public static AddressSearchDialogFgrament newInstance(AddressItemBean addr) {
        Bundle bundle = new Bundle();
        AddressSearchDialogFgrament fragment = new AddressSearchDialogFgrament();
        bundle.putSerializable("addressItemBean",addr);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AddressSearchDialogFgrament newInstanceWithCities(AddressItemBean addr, ArrayList<String> cities) {
        Bundle bundle = new Bundle();
        AddressSearchDialogFgrament fragment = new AddressSearchDialogFgrament();
        bundle.putSerializable("addressItemBean", addr);
        bundle.putStringArrayList("addressCityList", cities);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * "0" gives position -1 and so a start address (100); any other string, null included, gives
     * 101. The listener is stored statically and called at the end of each onAddressSelected.
     */
    public static AddressSearchDialogFgrament newInstanceWithListener(String addr, ChosenAddressListener listener) {
        chosenAddressListener = listener;
        AddressItemBean item = new AddressItemBean();
        if("0".equals(addr)){
            item.setPositon(-1);
        }else{
            item.setPositon(101);
        }
        return newInstance(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Sets up the views and both searchers, then initSearch, which may start a nearby or
        // district search, then initFromArguments, which sets the city and slides the list in.
        final Dialog dialog = getDialog();

        // The window feature has to be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getDialog().getWindow();

        // Inflated against the window's content view for layout params but not attached; the
        // fragment attaches the returned root.
        final View root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_address_search,
                        (ViewGroup) window.findViewById(android.R.id.content),
                        false);

        // Full screen with zero dim, so the activity behind is not darkened.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.popuStyle);
        window.setDimAmount(0);

        rightButton = root.findViewById(R.id.right_btn);
        titleGroup = root.findViewById(R.id.title_group);
        innerCityStub = root.findViewById(R.id.stub_inner_city);
        addrListStub = root.findViewById(R.id.stub_addr_list);
        searchInput = root.findViewById(R.id.etSearch);
        cityNameView = root.findViewById(R.id.tv_choose_city);
        cityAdapter = new CityListAdapter(context);

        rightButton.setOnClickListener(this);

        // Both searchers share poiSearchListener, so the meaning of a result depends on searchType
        // at the moment it arrives.
        poiSearcher = new PoiSearchRequest();
        poiSearcher.setPoiSearchListener(poiSearchListener);

        locationSearcher = new LocationSearchHelper();
        locationSearcher.setPoiSearchListener(poiSearchListener);

        bindListeners();

        inflateResultList();

        initSearch();

        initFromArguments();

        // The loading toast is hidden by the POI callbacks. When there is no location, no stored
        // chosen city and no cached name, searchDistrict gets an empty name and starts nothing, so
        // no callback would hide it; it is hidden here instead.
        ToastUtils.showLoading(context);
        if (searchLocation == null && TextUtils.isEmpty(AppPrefs.getInstance().getString("choose_city", ""))
                && TextUtils.isEmpty(cityNameCached))
            ToastUtils.hideLoading();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener, so a later instance made without newInstanceWithListener
        // does not call the one set for this dialog.
        chosenAddressListener = null;

    }

    /**
     * ADJUST_NOTHING keeps the keyboard from resizing the window while the list slides in;
     * refreshHistory needs currentCity and addressType, so this runs last in initFromArguments.
     */
    private void setupWindow() {
        final Window window = getDialog().getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        titleGroup.setVisibility(View.VISIBLE);

        showResultList();

        refreshHistory();
    }

    protected void initFromArguments() {
        if(getArguments()!=null) {
            // Reads the same argument as initSearch; the cast and getAddressBean call fail if the
            // item is missing.
            addressItem = (AddressItemBean) getArguments().getSerializable("addressItemBean");
            selectedAddress = addressItem.getAddressBean();
            position = addressItem.getPositon();
            addressType = position == -1 ? 100 : 101;

            // Falls back to the located city when no chosen city exists.
            choosedCity = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
            if (choosedCity == null)
                choosedCity = CityBean.from(CityHelper.newInstance().getLocationCityBean());
            currentCity = new CityBean(choosedCity);
            // Start addresses hide the city picker and skip the city list; end addresses load it
            // and may switch to the passed address's own city.
            if (addressType == 100) {
                cityNameView.setVisibility(View.GONE);
                searchInput.setHint(R.string.hint_search_begin);
            } else {
                searchInput.setHint(R.string.hint_search_end);
                if (currentCity != null) {
                    cityList = CityBean.from(CityDataBaseHelper.newInstance().getCityListWithHeader());
                    letters = collectLetters();
                }
                refreshCityList();
                cityNameView.setText(currentCity.getMCityName());

                //已有地址且带城市时,直接显示该地址对应的城市
                if (selectedAddress != null && selectedAddress.getCityBean() != null &&
                        !TextUtils.isEmpty(selectedAddress.getCityBean().getMCityName())) {
                    currentCity = new CityBean(selectedAddress.getCityBean());
                    cityNameView.setText(currentCity.getMCityName());
                    cityNameCached = currentCity.getMCityName();
                    // The district search centres a nearby search on this city, matching the
                    // address being edited.
                    searchDistrict(cityNameCached);
                }
            }

            setupWindow();

        }
    }

    @Override
    public void onClick(View v) {
        // Cancel hides the keyboard, slides both panels away and then dismisses the dialog.
        switch (v.getId()) {
            case R.id.right_btn:
                onCancel();
                dismissIfShowing();
                AnalyticsTracker.getInstance().trackClick("click_cancel", "page_type", "b_order_homepage");
                break;
            case R.id.tv_choose_city:
                onChooseCity();
                AnalyticsTracker.getInstance().trackClick("click_swit_city", "page_type", "b_order_homepage");
                break;
        }
    }

    private void onCancel() {
        hideKeyboard();
        hideInnerCity();
        hideResultList();
    }

    /**
     * Toggles the city panel, hiding the keyboard first so it does not cover the list.
     */
    private void onChooseCity() {
        hideKeyboard();
        if (isInnerCityVisible())
            hideInnerCity();
        else
            showInnerCity();
    }

    private boolean isInnerCityVisible() {
        return innerCityView != null && innerCityView.getVisibility() == View.VISIBLE;
    }

    /**
     * A ViewStub can inflate only once, so callers run this only while innerCityView is null.
     */
    private void inflateInnerCityList() {
        innerCityView = innerCityStub.inflate();
        final ListView cityListView = innerCityView.findViewById(R.id.city_list);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnScrollListener(scrollListener);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // View type 0 is a city row; taps on any other row type are ignored.
                int itemViewType = cityAdapter.getItemViewType(position);
                if (itemViewType == 0) {
                    CityBean city = (CityBean) cityAdapter.getItem(position);
                    if (city != null) {
                        //选择的城市和当前显示的城市相同，无需重新搜索
                        if(city.getMCityName().equals(cityNameView.getText().toString())){
                            hideInnerCity();
                        }else {
                            onCitySelected(city);
                            // cityNameView already shows the new city here, so the later
                            // comparison with "local_city" tests the city just picked.
                            String etSeachText = searchInput.getText().toString();
                            //输入框非空时，在新城市中按关键词搜索
                            if(!TextUtils.isEmpty(etSeachText)){
                                cityChangePending = true;
                                searchPoiByKeyword(etSeachText);
                            }else {
                                if(!TextUtils.isEmpty(cityNameView.getText().toString())){
                                    if(cityNameView.getText().toString().equals(AppPrefs.getInstance().getString("local_city", ""))){
                                        //相等说明选择的就是当前定位城市
                                        onLocationChanged(localCityLocation);
                                    }else {
                                        //其他城市通过行政区域搜索获取其中心经纬度
                                        searchDistrict(cityNameView.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // The sidebar jumps to the first row whose first letter matches, found by a linear scan of
        // the adapter.
        final QuickSideBar sideBar = innerCityView.findViewById(R.id.sidebar);

        sideBar.setListener(new QuickSideBar.LetterListener() {
            @Override
            public void openOrderDetail(String letter) {
                int itemCount = cityAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    CityBean city = (CityBean) cityAdapter.getItem(i);
                    if (city != null && letter.equals(city.getFirstLetter())) {
                        cityListView.setSelection(i);
                        break;
                    }
                }
            }

            public void onTouchStart() {

            }

            public void onTouchEnd() {

            }
        });

        // Letters come from collectLetters only for end addresses; otherwise the sidebar keeps its
        // own set.
        if (letters != null && letters.size() > 0) {
            sideBar.setLetters(letters);
        }
    }

    /**
     * Slides the panel from the screen bottom up to 54dp from the top in 300 ms.
     */
    private void showInnerCity() {
        if (innerCityView == null)
            inflateInnerCityList();

        if (innerCityView.getVisibility() == View.GONE)
            innerCityView.setVisibility(View.VISIBLE);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;

        animateY(innerCityView, height, ToastUtils.dip2px(context, 54.0F), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Package-private so SearchFieldClickListener can call it. It acts only when the panel is
     * visible and sets GONE after the slide, so the animation stays visible.
     */
    final void hideInnerCity() {
        if (innerCityView != null && innerCityView.getVisibility() == View.VISIBLE) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int height = outMetrics.heightPixels;

            animateY(innerCityView, ToastUtils.dip2px(context, 54.0F), height, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    innerCityView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    protected void bindListeners() {
        searchInput.addTextChangedListener(searchTextWatcher);

        // The IME search action re-runs the keyword search on the trimmed text, which
        // afterTextChanged has already searched once.
        searchInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_SEARCH:
                                onKeywordChanged(searchInput.getText().toString().trim());
                                handled = true;
                                break;
                        }
                        return handled;
                    }
                }

        );


        // Gaining focus closes the city panel and brings back the result list if it was hidden.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideInnerCity();

                    if (resultList != null && resultList.getVisibility() == View.GONE)
                        showResultList();
                }
            }
        });

        searchInput.setOnClickListener(new SearchFieldClickListener(this));

        // Returns false so the touch still reaches normal view handling; the panel toggles only on
        // ACTION_UP.
        cityNameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        onChooseCity();
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Hides the loading toast, then hands results to checkPoiChanged if a POI-id check is pending.
     * Otherwise it routes them by searchType; results flagged hasLocationResult are ignored. For
     * example, with searchType 2 a result only rebuilds the nearby list, with 0 it also updates
     * the current address, and with 1 it fills the keyword list.
     */
    PoiSearchListener poiSearchListener = new PoiSearchListener() {
        @Override
        public void onGetPoiInfo(boolean hasLocationResult, List<PoiInfoBean> search_result) {
            // Only logs which thread delivered the result.
            if(Looper.myLooper() != Looper.getMainLooper()){
                Log.i("onGetPoiInfo", "子线程");
            }else {
                Log.i("onGetPoiInfo", "主线程");
            }
            ToastUtils.hideLoading();// hide loading toast
            if (poiIdLookupPending) {
                checkPoiChanged(search_result);
            } else if (AddressSearchDialogFgrament.this instanceof AddressSearchDialogFgrament) {
                cityChangePending = false;
                hasNetworkError = false;
                if (!hasLocationResult) {
                    // 周边搜索或选中地址后，用返回数据刷新周边地址
                    if (searchType == 0 || searchType == 2) {
                        nearbyAddresses.clear();
                        for (PoiInfoBean p : search_result) {
                            nearbyAddresses.add(toAddressBean(p, false));
                        }
                    }

                    // 周边搜索
                    if (searchType == 0) {
                        // Only a nearby search may change the current address and city.
                        handleFirstPoi(search_result);
                    }
                    // 关键字搜索
                    else if (searchType == 1) {
                        if (search_result != null && search_result.size() > 0) {
                            showSearchResults(search_result);
                        } else {
                            // An empty keyword result updates the state only; the list keeps its
                            // previous content.
                            updateSearchState(1);
                        }
                    }

                    // 关键字清空，显示地址簿
                    if (resultList != null && TextUtils.isEmpty(searchInput.getText().toString()))
                        refreshHistory();
                }
            }
        }

        @Override
        public void onError(boolean hasLocationResult, int errorId) {
            if(Looper.myLooper() != Looper.getMainLooper()){
                Log.i("onGetPoiInfo  --onError", "子线程");
            }else {
                Log.i("onGetPoiInfo  --onError", "主线程");
            }
            ToastUtils.hideLoading();// hide loading toast
            // Clears any pending POI-id check so the next result takes the normal route.
            poiIdLookupPending = false;
            if (AddressSearchDialogFgrament.this instanceof AddressSearchDialogFgrament) {
                if (!hasLocationResult) {
                    if (resultList != null) {
                        // Lets the ListView show the no-result layout while the adapter is empty.
                        resultList.setEmptyView(noResultView);
                    }

                    // 周边搜索
                    if (searchType == 0) {
                        // Only errorId 0 in nearby mode shows the network toast; other codes leave
                        // the list as it was.
                        if (errorId == 0) {
                            hasNetworkError = true;
                            ToastUtils.showToast(R.string.fial_network);
                            updateSearchState(2);
                        }
                    }
                    // 关键字搜索
                    else if (searchType == 1) {
                        // An empty list clears the keyword results after a failed keyword search.
                        ArrayList<PoiInfoBean> poiItems = new ArrayList<>();
                        showSearchResults(poiItems);
                    }
                }
            }
        }
    };

    /**
     * Runs a keyword search on each edit that leaves non-blank text. Blank text reloads history
     * and, if the city changed during a keyword search, also reruns the nearby search for the city
     * now shown.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            onSearchCleared();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //关键词清空
            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                if(cityChangePending){
                    nearbyAddresses.clear();
                    refreshHistory();

                    if(!TextUtils.isEmpty(cityNameView.getText().toString())){
                        if(cityNameView.getText().toString().equals(AppPrefs.getInstance().getString("local_city", ""))){
                            //相等说明选择的就是当前定位城市
                            onLocationChanged(localCityLocation);
                        }else {
                            //其他城市通过行政区域搜索获取其中心经纬度
                            searchDistrict(cityNameView.getText().toString());
                        }
                    }

                    cityChangePending = false;
                }else {
                    //未切换城市时只刷新历史记录
                    refreshHistory();
                }
            }
            //关键词不为空
            else {
                onKeywordChanged(keyword);
            }
        }
    };

    private void onSearchCleared() {

    }

    private void onKeywordChanged(String newKeyword) {
        // Stores the keyword; a blank one starts no search.
        lastKeyword = newKeyword;

        if (TextUtils.isEmpty(newKeyword))
            onSearchCleared();
        else
            searchPoiByKeyword(newKeyword);
    }

    /**
     * Reused for each keyword search and reset to empty before every use.
     */
    private StringBuffer searchCityName = new StringBuffer();

    // 用周边搜索的第一个结果更新当前地址和城市
    private void handleFirstPoi(List<PoiInfoBean> poiItems) {
        if(poiItems!= null && poiItems.size()>0){
            PoiInfoBean poiItem = poiItems.get(0);
            if (poiItem != null && poiItem.getLocation() != null){
                // Accepts the first result only if it lies in the selected city. It then becomes
                // the search location and the current address (type 1). localCityLocation is set
                // from it only once, and the city is switched to the one matching the address's
                // destination name.
                if (isInSelectedCity(poiItem.getCity(), poiItem.getDistrict())) {
                    searchLocation = new SYMapLatLng(poiItem.getLocation().latitude, poiItem.getLocation().longitude);
                    if(localCityLocation == null){
                        localCityLocation = new SYMapLatLng(poiItem.getLocation().latitude, poiItem.getLocation().longitude);
                    }

                    AddressBean addr = toAddressBean(poiItem, true);
                    if (addr != null) {
                        setCurrentAddress(addr);
                        CityBean city = cityAdapter.findCityByName(addr.getDestinationName());
                        onCitySelected(city);
                    }
                }
            }
        }
    }

    /**
     * Checks in order: the current city's name inside the POI city or district; for start
     * addresses, the stored "choose_city"; then any non-header row of cityList. If both inputs are
     * empty it returns false. For example, poiCity "Hangzhou City" matches a current city
     * "Hangzhou".
     */
    private boolean isInSelectedCity(String poiCity, String poiDistrict) {
        if (TextUtils.isEmpty(poiCity) && TextUtils.isEmpty(poiDistrict))
            return false;

        // 城市匹配
        if (currentCity != null && (poiCity.contains(currentCity.getMCityName()) ||
                poiDistrict.contains(currentCity.getMCityName())))
            return true;

        String city = AppPrefs.getInstance().getString("choose_city");
        if (addressType == 100 && poiCity.contains(city)) {
            return true;
        } else if (cityList != null) {
            int citySize = cityList.size();
            for (int i = 0; i < citySize; i++) {
                CityBean city2 = cityList.get(i);
                if (city2 != null && !TextUtils.isEmpty(city2.getMCityName()) && city2.type != 1 &&
                        (poiCity.contains(city2.getMCityName()) || poiDistrict.contains(city2.getMCityName()))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 搜索高德区域区域对应的中心点坐标
     */
    private void searchDistrict(String destinationName) {
        // With an empty name nothing is searched and no callback follows. Otherwise the listener
        // set in initSearch starts a nearby search from the district centre.
        if (!StringUtils.isEmpty(destinationName)) {
            // 搜索高德行政区域
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
            districtSearchQuery.setKeywords(KeywordFormatter.format(context, destinationName));
            districtSearchQuery.setShowBoundary(true);
            districtSearch.setQuery(districtSearchQuery);
            districtSearch.searchDistrictAsyn();
        }
    }

    /**
     * The first call keeps a passed-in address that has a name and uses up firstSelection; every
     * later call replaces selectedAddress. A null address changes nothing except clearing
     * isLoadingResults.
     */
    private void setCurrentAddress(AddressBean addr) {
        isLoadingResults = false;
        if(addr != null){
            if(firstSelection && selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getAddressName())){
                firstSelection = false;
            }else {
                selectedAddress = addr;
            }
        }
    }

    /**
     * Type 1 marks the current address and 3 a nearby one; a null POI gives null.
     */
    private AddressBean toAddressBean(PoiInfoBean poi, boolean isCurrent) {
        AddressBean address;
        if (poi == null) {
            address = null;
        } else {
            address = AddressBeanConverter.convert(poi);
            address.setType(isCurrent ? 1 : 3);
        }
        return address;
    }

    private void searchPoiByKeyword(String keyword) {

        searchCityName.setLength(0);
        // Uses the current city's name, or a fixed default city name when currentCity is null.
        searchCityName.append(currentCity == null ? "北京" : currentCity.getMCityName());

        // Set before the request so the reply is routed as keyword results.
        searchType = 1;

        if (poiSearcher == null) {
            poiSearcher = new PoiSearchRequest();
        }

        poiSearcher.searchKeyword(searchCityName.toString(), keyword, 0, 20);
    }

    /**
     * Keeps only POIs that pass isInSelectedCity on city alone (district passed as "") and have
     * coordinates, and types each one 4. An empty input list clears the search results.
     */
    private void showSearchResults(List<PoiInfoBean> poiItems) {
        if (poiItems == null || poiItems.size() < 0) {
            return;
        }

        if (resultList == null)
            inflateResultList();
        else
            resultList.setEmptyView(noResultView);

        if (resultList.getVisibility() == View.GONE)
            resultList.setVisibility(View.VISIBLE);

        // 查找一下是选定城市的数据而且是有location的
        List<AddressBean> addresses = new ArrayList<>();
        int poiSize = poiItems.size();
        for (int i = 0; i < poiSize; i++) {
            PoiInfoBean search = poiItems.get(i);
            if (isInSelectedCity(search.getCity(), "") && search.getLocation() != null) {
                AddressBean addressBean = AddressBeanConverter.convert(search);
                addressBean.setType(4);
                addresses.add(addressBean);
            }
        }

        addressAdapter.setSearchResults(addresses);
    }

    /**
     * Reloads history from preferences on every call and pushes it, even when it is empty.
     */
    private void refreshHistory() {
        // With no currentCity nothing is loaded or pushed.
        if (currentCity != null) {
            loadHistory(currentCity.getMCityName());
            if (historyAddresses != null)
                addressAdapter.setHistoryAddresses(historyAddresses);
            // The nearby list is pushed only when non-empty, so otherwise the adapter keeps its
            // previous nearby entries.
            if (nearbyAddresses.size() > 0) {
                addressAdapter.setNearbyAddresses(nearbyAddresses);
            }
        }
    }

    /**
     * Slides the list from the screen bottom to y 0, then focuses the search field and opens the
     * keyboard once the animation ends.
     */
    final void showResultList() {


        if (resultList == null)
            inflateResultList();
        else
            resultList.setEmptyView(noResultView);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;

        if (resultList.getVisibility() == View.GONE)
            resultList.setVisibility(View.VISIBLE);

        animateY(resultList, height, 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {


                searchInput.requestFocus();
                showKeyboard();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Inflates the stub once and wires the adapter, item clicks, sub-address selection and scroll
     * handling.
     */
    private void inflateResultList() {
        if (resultList == null) {
            addrListLayout = (ConstraintLayout) addrListStub.inflate();
            resultList = addrListLayout.findViewById(R.id.resultList);
            noResultView = addrListLayout.findViewById(R.id.noResultView);
            addressAdapter = new AddressListAdapter(context);
            addressAdapter.setItemSelectListener(this);
            resultList.setAdapter(addressAdapter);
            resultList.setOnItemClickListener(this);
            resultList.setOnScrollListener(scrollListener);
        }
    }

    private void hideResultList() {
        // Runs when either the list or the no-result view is visible; the list becomes GONE only
        // after the slide finishes.
        if (resultList != null && (resultList.getVisibility() == View.VISIBLE || noResultView.getVisibility() == View.VISIBLE)) {
            noResultView.setVisibility(View.GONE);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int height = outMetrics.heightPixels;

            animateY(resultList, 0, height, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resultList.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 点击二级地址的选中处理
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id, int adapterPosition) {
        //拿到二级地址
        SYSubPoiItem subPoiItem = (SYSubPoiItem) parent.getItemAtPosition(position);
        // Takes the parent row by adapterPosition and changes it in place: its name becomes parent
        // plus "-" plus sub name, with the sub item's coordinates and poiId. For example,
        // "Station" and "North Gate" give "Station-North Gate".
        AddressBean parentAB = addressAdapter.getItems().get(adapterPosition);
        parentAB.setAddressName(parentAB.getAddressName() + "-" + subPoiItem.getSubName());
        parentAB.setLat(subPoiItem.getLatitude());
        parentAB.setLng(subPoiItem.getLongitude());

        parentAB.setPoiId(subPoiItem.getPoiId());
        onAddressSelected(parentAB);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Each row is an AddressBean, whether from history, nearby or search results.
        AddressBean addr = (AddressBean) adapterView
                .getItemAtPosition(position);

        onAddressSelected(addr);
    }

    /**
     * Called at the end of every onAddressSelected, including history picks still being verified.
     */
    public interface ChosenAddressListener{
        void chosenAddress(AddressBean addr);
    }

    /**
     * 选中地址后的处理
     * @param addr
     */
    public void onAddressSelected(AddressBean addr) {
        // Builds a point only for a non-null address; without one, a ChangeAddressEvent is posted
        // instead of selecting.
        LatLngPoints p = addr == null ?
                null : new LatLngPoints(addr.getLat(), addr.getLng());

        if (p != null) {
            // Type 2 routing means the next POI result only refreshes the nearby list and does not
            // replace the picked address.
            searchType = 2;
            SYMapLatLng center = new SYMapLatLng(p.latitude, p.longitude);
            {

                skipNextLocate = true;
            }
            // Keeps the contact name and phone of the address being edited on the newly picked
            // one.
            if(addressItem.getAddressBean()!=null){
                addr.setName(addressItem.getAddressBean().getName());
                addr.setPhone(addressItem.getAddressBean().getPhone());
            }
            selectedAddress = addr;

            if (addr.getType() == 2 && !TextUtils.isEmpty(addr.getPoiId())) {
                //历史地址按名称重新搜索，校验poiId对应的位置
                poiIdLookupPending = true;
                searchPoiByKeyword(addr.getAddressName());
                ToastUtils.showLoading(context);
            } else {
                //直接使用选中的地址
                onCancel();
                //城市选择
                setCurrentAddress(selectedAddress);
                CityBean city = cityAdapter.findCityByName(selectedAddress.getDestinationName());
                onCitySelected(city);
                saveHistory();
                //更新选择地址
                confirmSelection();
            }
        }
        else{
            ChangeAddressEvent changeAddressEvent = new ChangeAddressEvent();
            changeAddressEvent.setAddressBean(addr);
            EventBus.getInstance().post("ChangeAddressEventTag", changeAddressEvent);
        }

        // History picks (type 2) and all others are logged under different events, each labelled
        // start or destination by addressType.
        if (addr.getType() == 2) {
            if (addressType == 100) {
                AnalyticsTracker.getInstance().trackPlaceEvent("click_sele_hist_address", MainActivity.pageSource,
                        "starting_place");
            } else {
                AnalyticsTracker.getInstance().trackPlaceEvent("click_sele_hist_address", MainActivity.pageSource,
                        "destination_place");
            }
        } else {
            if (addressType == 100) {
                AnalyticsTracker
                        .getInstance()
                        .trackPlaceEvent("click_sele_near_address", MainActivity.pageSource,
                                "starting_place");
            } else {
                AnalyticsTracker.getInstance().trackPlaceEvent("click_sele_near_address", MainActivity.pageSource,
                        "destination_place");
            }
        }
        AnalyticsTracker.getInstance().trackClick("click_city", "page_type", "b_order_homepage");

        if(chosenAddressListener != null){
            chosenAddressListener.chosenAddress(addr);
        }
    }

    /**
     * Dismisses first, then copies currentCity's id and name onto selectedAddress, clears its
     * alias and marks it as selected. It stores it in addressItem and notifies the item listener
     * and the parent event sender. Needs selectedAddress and currentCity to be non-null.
     */
    public void confirmSelection(){
        dismissIfShowing();
        selectedAddress.setDestinationName(currentCity.getMCityName());
        selectedAddress.setCityBean(currentCity);
        // The city id is turned into a string by concatenation with "".
        selectedAddress.setDestination_city(currentCity.getMCityId() + "");
        selectedAddress.setDestinationCityInServer(currentCity.getMCityId() + "");
        selectedAddress.setDestinationName(currentCity.getMCityName());
        selectedAddress.setmAddressDetaillias("");

        // 设置获取方式
        selectedAddress.setAddrGetType(AddressGetTypeEnum.SELECT.getValue());
        addressItem.setAddressBean(selectedAddress);
        if (addressListener != null)
            addressListener.onAddressItemChanged(addressItem);

        if(parentEventSender != null){
            //发送页面填充事件
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_to_address_person_info_dialog",addressItem);
            // A Bundle is a Parcelable; the cast makes the send argument type explicit.
            parentEventSender.send("intent_to_address_person_info_dialog", (Parcelable) bundle);
        }

        // Logs the SELECT get-type with the tracker's common parameters.
        Map<String, String> par = new HashMap<>();
        par.put("get_type", AddressGetTypeEnum.SELECT.getValue());
        AnalyticsTracker.appendCommonParams(par);
        AnalyticsTracker.getInstance().trackEvent("get_start", par);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); //隐藏键盘
    }

    private void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchInput, 0);
    }

    /**
     * A null city, for example when findCityByName finds no match, leaves everything unchanged.
     * Otherwise currentCity changes in place, so later history keys use the new name.
     */
    private void onCitySelected(CityBean city) {
        if (city != null) {
            cityNameView.setText(city.getMCityName());
            hideInnerCity();
            currentCity.setMCityId(city.getMCityId());
            currentCity.setMCityName(city.getMCityName());
            cityAdapter.setCurrentCity(currentCity);
            onSearchCleared();
        }
    }

    /**
     * The adapter gets the city list only when it has rows.
     */
    private void refreshCityList() {
        if (currentCity != null)
            cityAdapter.setCurrentCity(currentCity);

        if (cityList != null && cityList.size() > 0)
            cityAdapter.setCities(cityList);
    }

    /**
     * Checks a picked history address against fresh keyword results. With no results a dialog
     * tells the user and drops the entry. A result with the same poiId that moved more than 10 m
     * asks whether to update; otherwise the address is saved and confirmed. Any exception shows a
     * retry toast.
     */
    public void checkPoiChanged(List<PoiInfoBean> tip_result) {
        try {
            poiIdLookupPending = false;
            boolean find = false;
            if(tip_result.size()>0){
                for (PoiInfoBean poi : tip_result) {
                    if (poi.getPoiId().equals(selectedAddress.getPoiId())) {
                        find = true;
                        //相同的poiId位置也可能变化，距离超过10米时提示用户
                        float d = AMapUtils.calculateLineDistance(
                                new LatLng(selectedAddress.getLat(), selectedAddress.getLng()),
                                new LatLng(poi.getLocation().latitude, poi.getLocation().longitude));
                        // Example: a 25 m shift opens the update dialog, while 8 m confirms
                        // directly.
                        if (d > 10) {
                            StringBuffer content = new StringBuffer();
                            content.append("您选择的地址信息有变动，是否从")
                                    .append(selectedAddress.getAddressName())
                                    .append("(")
                                    .append(selectedAddress.getsAddressDetail())
                                    .append(")")
                                    .append("变更到")
                                    .append(poi.getName())
                                    .append("(")
                                    .append(poi.getAddress())
                                    .append(")")
                                    .append("?");

                            DialogUtils.getInstance().showDialog(context, "", content.toString(), "确定更新", new DialogUtils.PositiveListener() {
                                @Override
                                public void onPositiveButtonClicked(String callback) {
                                    // Only detail, coordinates and poiId are updated; the stored
                                    // address name stays.
                                    selectedAddress.setsAddressDetail(poi.getAddress());
                                    selectedAddress.setLat(poi.getLocation().latitude);
                                    selectedAddress.setLng(poi.getLocation().longitude);
                                    selectedAddress.setPoiId(poi.getPoiId());
                                    setCurrentAddress(selectedAddress);
                                    CityBean city = cityAdapter.findCityByName(selectedAddress.getDestinationName());
                                    onCitySelected(city);
                                    saveHistory();
                                    confirmSelection();
                                    DialogUtils.getInstance().dismissDialog();
                                }
                            }, "取消", new DialogUtils.NegativeListener() {
                                @Override
                                public void onNegativeButtonClicked(String callback) {
                                    // Declining the update drops the stale entry from history
                                    // without confirming.
                                    removeHistoryItem();
                                    DialogUtils.getInstance().dismissDialog();
                                }
                            });
                        } else {
                            saveHistory();
                            //选择地址
                            confirmSelection();
                        }
                    }
                }

                // No result shares the poiId, so the address is kept as stored.
                if (!find) {
                    saveHistory();
                    confirmSelection();
                }
            }else {
                showAddressChangedDialog();
            }

        }catch (Exception ex){
            ex.printStackTrace();
            ToastUtils.showToast("出错了，请重新选择地址");
        }

    }

    /**
     * Closing the notice drops the entry from history.
     */
    public void showAddressChangedDialog(){
        DialogUtils.getInstance().showDialog(context, "", "您选择的地址信息有变动，请重新输入地址", "我知道了", new DialogUtils.PositiveListener() {
            @Override
            public void onPositiveButtonClicked(String callback) {
                removeHistoryItem();
            }
        });
    }

    /**
     * Removes the selected entry, pushes the lists again, and writes the history as JSON under
     * city name plus "start" or "end". For example, the start history for Shanghai is saved under
     * "Shanghaistart".
     */
    public void removeHistoryItem() {
        historyAddresses.remove(selectedAddress);
        if (historyAddresses != null)
            addressAdapter.setHistoryAddresses(historyAddresses);
        if (nearbyAddresses.size() > 0) {
            addressAdapter.setNearbyAddresses(nearbyAddresses);
        }

        //保存历史
        if (addressType == 100) {
            AppPrefs.getInstance().putString(currentCity.getMCityName() + "start", JSON.toJSONString(historyAddresses));
        } else {
            AppPrefs.getInstance().putString(currentCity.getMCityName() + "end", JSON.toJSONString(historyAddresses));
        }
    }

    /**
     * Shared by the result list and the city list; a touch scroll hides the keyboard.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                //当屏幕滚动且用户使用的触碰或手指还在屏幕上时
                hideKeyboard();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };

    /**
     * Registers the district callback, reads the stored device coordinates, picks searchLocation
     * and starts the first search through onLocationChanged.
     */
    private void initSearch() {
        //查询城市区域中心点地图
        districtSearch = new DistrictSearch(context.getApplicationContext());
        districtSearch
                .setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
                    @Override
                    public void onDistrictSearched(DistrictResult districtResult) {
                        if(districtResult !=null){
                            if (districtResult.getDistrict() != null && districtResult.getDistrict().size() > 0) {
                                //以行政区域中心点做周边搜索
                                SYMapLatLng gps = new SYMapLatLng(districtResult.getDistrict().get(0).getCenter().getLatitude(),districtResult.getDistrict().get(0).getCenter().getLongitude());
                                if (gps != null) {
                                    searchType = 0;
                                    if (locationSearcher != null) {
                                        locationSearcher.searchNearby(gps.getLat(), gps.getLng());
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(pendingDistrictName)) {
                                        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                                        districtSearchQuery.setKeywords(KeywordFormatter.format(context, pendingDistrictName));
                                        districtSearchQuery.setShowBoundary(true);
                                        districtSearch.setQuery(districtSearchQuery);
                                        districtSearch.searchDistrictAsyn();
                                        //只重新搜索一次
                                        pendingDistrictName = null;
                                    }
                                }
                            }
                        }
                    }
                });

        String lat = AppPrefs.getInstance().getString(AppPrefs.KEY_LATITUDE);
        String lng = AppPrefs.getInstance().getString(AppPrefs.KEY_LONGITUDE);

        //当前城市的坐标
         if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            // Both stored strings must parse as doubles, since Double.valueOf throws otherwise.
            localCityLocation = new SYMapLatLng(Double.valueOf(lat), Double.valueOf(lng));
        } else {
            localCityLocation = null;
        }
        //当前搜索目的地的位置
        addressItem = (AddressItemBean) getArguments().getSerializable("addressItemBean");
        selectedAddress = addressItem.getAddressBean();
        position = addressItem.getPositon();
        addressType = position == -1 ? 100 : 101;

        // A zero latitude or longitude counts as having no coordinates.
        if (selectedAddress == null || selectedAddress.getLng() == 0.0 || selectedAddress.getLat() == 0.0) {
            // Device coordinates are used only when the chosen city is the located city; otherwise
            // a null location leads to a district search of the chosen city.
            boolean isLocalCity = AppPrefs.getInstance().getString("choose_city", "").equals(AppPrefs.getInstance().getString("local_city", ""));
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && isLocalCity) {
                searchLocation = new SYMapLatLng(Double.valueOf(lat), Double.valueOf(lng));
            } else {
                searchLocation = null;
            }
        } else {
            //有地址有经纬度
            searchLocation = new SYMapLatLng(selectedAddress.getLat(), selectedAddress.getLng());
        }

        onLocationChanged(searchLocation);
    }

    /**
     * A null location starts a district search for the stored chosen city. A set skip flag is
     * cleared and nothing is searched. Otherwise a nearby search starts in mode 0.
     */
    private void onLocationChanged(SYMapLatLng location) {
        if (location == null) {
            searchDistrict(AppPrefs.getInstance().getString("choose_city", ""));
        } else if (skipNextLocate) {
            skipNextLocate = false;
        } else {
            updateSearchState(0);
            searchType = 0;
            if (locationSearcher != null) {
                locationSearcher.searchNearby(location.getLat(), location.getLng());
            }
        }
    }

    /**
     * State 0 marks loading, 1 an empty keyword result, 2 a network failure; after the first
     * selection every call also clears selectedAddress.
     */
    private void updateSearchState(int state) {
        if(!firstSelection){
            selectedAddress = null;
        }

        if (state == 0) {
            isLoadingResults = true;

        } else if (state == 1) {
            isLoadingResults = false;

        } else if (state == 2) {
            isLoadingResults = false;

        }
    }

    /**
     * Collects the first letter of each header row (type 1), in list order.
     */
    private List<String> collectLetters() {
        List<String> letters = new ArrayList<>();
        if (cityList != null && cityList.size() > 0) {
            int citySize = cityList.size();
            for (int i = 0; i < citySize; i++) {
                CityBean city = cityList.get(i);
                if (city.type == 1)
                    letters.add(city.getFirstLetter());
            }
        }

        return letters;
    }

    /**
     * Reads JSON under city name plus "start" or "end" and marks every entry type 2. An empty city
     * name leaves the list untouched, and empty JSON leaves it cleared.
     */
    private void loadHistory(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            String addrJson;
            if (addressType == 100) {
                addrJson = AppPrefs.getInstance().getString(cityName + "start", "");
            } else {
                addrJson = AppPrefs.getInstance().getString(cityName + "end", "");
            }
            historyAddresses.clear();
            if (!StringUtils.isEmpty(addrJson)) {
                historyAddresses = JSON.parseArray(addrJson, AddressBean.class);

                for (AddressBean ab : historyAddresses) {
                    ab.setType(2);
                }
            }
        }
    }

    /**
     * Sets the view's absolute Y every frame over 300 ms; callers pass screen height or a dp
     * offset as start and target.
     */
    private void animateY(final View view, float startY, float targetY,
                          Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(startY, targetY);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (Float) animation.getAnimatedValue(); // 获取改变的值
                view.setY(curValue);
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Entries match by address name. A new address goes to the front; if the list already holds
     * APPConfig.searchHistorySize entries, the one at index size minus one is removed first. For
     * example, with a limit of 10 and 10 entries, index 9 goes and the count stays 10. A match
     * moves to the front, then the list is saved per city and the history flag is set.
     */
    private void saveHistory() {
        boolean find = false;
        int index = 0;
        for (int i = 0; i < historyAddresses.size(); i++) {
            AddressBean ab = historyAddresses.get(i);
            if (ab.getAddressName().equals(selectedAddress.getAddressName())) {
                index = i;
                find = true;
                break;
            }
        }
        if (find == false) {
            if (historyAddresses.size() >= APPConfig.searchHistorySize) {
                historyAddresses.remove(APPConfig.searchHistorySize - 1);
            }
            historyAddresses.add(0, selectedAddress);
        } else {
            // With only one entry the stored object is kept rather than replaced by
            // selectedAddress.
            if (historyAddresses.size() > 1) {
                historyAddresses.remove(index);
                historyAddresses.add(0, selectedAddress);
            }
        }

        if (addressType == 100) {
            AppPrefs.getInstance().putString(currentCity.getMCityName() + "start", JSON.toJSONString(historyAddresses));
        } else {
            AppPrefs.getInstance().putString(currentCity.getMCityName() + "end", JSON.toJSONString(historyAddresses));
        }

        AppPrefs.getInstance().setHistoryFlag(1);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The add runs as an argument of the agent call, so it always happens.
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        VdsAgent.onFragmentTransactionAdd(fragmentTransaction, this, tag, fragmentTransaction.add(this, tag));
        fragmentTransaction.commitAllowingStateLoss();
    }

    public boolean canGoBack() {
        return true;
    }

    public interface AddressItemListener {
        void onAddressItemChanged(AddressItemBean addressItem);
    }

    private AddressSearchMapActivity.HomeWatcherReceiver homeWatcherReceiver = null;

    /**
     * On a close-system-dialogs broadcast with reason "homekey", hides the keyboard and redraws
     * the dialog's decor view through owner.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        AddressSearchDialogFgrament owner;

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra("reason");

                if (TextUtils.equals(reason, "homekey")) {
                    //点击了Home键
                    owner.hideKeyboard();
                    owner.getDialog().getWindow().getDecorView().invalidate();
                }
            }

        }
    }

    private boolean receiverRegistered = false;
}
