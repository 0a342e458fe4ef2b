/*
 * Lets the user pick a departure or destination address on a map and return it as the activity
 * result, together with a label and contact details. The address can come from dragging the map,
 * from a keyword search, from saved history or from switching city. Camera moves start a reverse
 * geocode and typed keywords start a POI search. Both report through poiSearchCallback, which is
 * registered only between onResume and onPause, and searchMode tells that callback which request
 * it is answering. The fields addressBean, keepOriginalAddress, locating and locationFailed are
 * shared between those callbacks and confirmAddress, which refuses to finish while a lookup is
 * pending or has failed. The result list and city list live in ViewStubs that are inflated on
 * first use and slid in and out vertically, and confirmed addresses are stored in AppPrefs as JSON
 * history per city and direction.
 */
package com.dortefen.huoyun.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.map.SYMapView;
import com.eldabex.lib.map.bean.SYCameraPosition;
import com.eldabex.lib.map.bean.CircleWrapper;
import com.eldabex.lib.map.bean.GeoQueryOptions;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.lib.map.listener.ClickListener;
import com.eldabex.lib.map.listener.MarkerEventListener;
import com.eldabex.lib.map.listener.StateListener;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.android.lib.commons.ToastUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.AddressSearchAdapter;
import com.dortefen.huoyun.adapter.CityListAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.ChangeAddressEvent;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.LocationChangeEvent;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.constants.AppConfig;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.PoiSearchProvider;
import com.dortefen.huoyun.map.api.callback.GeocodeCallback;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.map.bean.PoiInfoBean;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.MapSingletonHolder;
import com.dortefen.huoyun.utils.SoftKeyboardWatcher;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.views.QuickSideBar;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchMapActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String logTag = AddressSearchMapActivity.class.getSimpleName();
    /**
     * Read from the "position" extra and put back unchanged into the result intent; stays -1 when
     * the extra is absent.
     */
    private int position = -1;
    /**
     * The value 100 selects departure mode: begin icons, a required phone number and the "start"
     * history key. Any other value, including the default -1, selects destination mode with the
     * "end" key.
     */
    private int layoutState = -1;
    private String pendingSearchText = "";
    /**
     * Holds the last keyword handed to openOrderDetail, including an empty one.
     */
    private String lastSearchText = "";
    /**
     * Set in onItemClick so that the camera change caused by zooming to a chosen entry is consumed
     * once. Without it, that change would start a reverse geocode whose result would replace the
     * address the user just picked.
     */
    private boolean skipNextMapMove = false;
    /**
     * Tells poiSearchCallback which request is outstanding: 0 is a reverse geocode after a camera
     * move, 1 is a keyword POI search, and 2 is the lookup after picking a list entry.
     */
    private int searchMode = 0;
    private final String historyStartKey = "history_start";
    /**
     * 页面跳转相关
     */
    private Intent launchIntent;
    /**
     * Filled from geocode results in modes 0 and 2. refreshAddressList appends these entries after
     * the history entries.
     */
    private ArrayList<AddressBean> poiAddressList = new ArrayList<>();
    /**
     * loadSearchHistory may replace this with a freshly parsed list, so code should read the field
     * each time rather than keep a reference to an old list.
     */
    private List<AddressBean> historyAddresses = new ArrayList<>();
    private String currentCityName = "";
    /**
     * Both colours go to the circle drawn by showLocationMarker, through setOffset and setLimit.
     */
    private int colorFill = Color.parseColor("#663C91F7");
    private int colorStroke = Color.parseColor("#332CC2F7");
    /**
     * 业务数据
     */
    // 是否沿用原有地址信息(地址和坐标),默认 true。只修改地址标签、联系人信息
    private boolean keepOriginalAddress = true;
    // 是否处于定位状态
    private boolean locating = false;
    // 是否地址定位失败
    private boolean locationFailed = false;
    // 是否处于城市选择中
    private boolean searchingCity = false;
    // 是否第一次定位，第1次动画时间较短
    private boolean firstZoom = true;
    DistrictSearch districtSearch;
    private String pendingCity;
    /**
     * Drives keyword search from the search box. Any non-empty trimmed text starts a POI search;
     * empty text either shows the history list again or recentres the map after a city switch.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            resetSearchState();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString().trim();
            if (TextUtils.isEmpty(value)) {
                // searchingCity is set only when a city was picked while a keyword was present.
                // Clearing the box then drops the keyword results and moves to the chosen city:
                // the saved location if it matches local_city, otherwise the centre found by the
                // district search.
                if (searchingCity) {
                    poiAddressList.clear();
                    refreshAddressList();
                    if (!TextUtils.isEmpty(chooseCityText.getText().toString())) {
                        if (chooseCityText.getText().toString().equals(AppPrefs.getInstance().getString("local_city", ""))) {
                            zoomToLocation2(localLatLng);
                        } else {
                            searchDistrict(chooseCityText.getText().toString());
                        }
                    }
                    searchingCity = false;
                } else {
                    refreshAddressList();
                }
            } else {
                // Each edit starts a new search, so typing "abc" issues three requests, one each
                // for "a", "ab" and "abc".
                openOrderDetail(value);
            }
        }

    };
    /**
     * 页面相关变量
     */
    Bundle savedInstanceState;
    private TextView chooseCityText;//定位城市
    private TextView confirmText;//确定
    private EditText contactEdit;//联系人
    private EditText phoneEdit;//联系方式
    private Button confirmButton;//展开右上侧
    private RelativeLayout titleGroupLayout;//标题
    private ViewStub addrListStub;
    private ViewStub innerCityStub;
    /**
     * 页面视图相关变量
     */
    private LinearLayout contentLayout;//主布局
    private View cityListView;
    /**
     * 地图相关变量
     */
    private SYMapView mapView;
    private ListView resultListView;
    CircleWrapper locationMarker;
    private Button myLocationButton;
    private TextView addressText;
    private TextView streetText;
    private EditText searchEdit;
    private EditText addressLabelEdit;
    private RelativeLayout chooseAddressLayout;
    private ImageView pointImage;
    private ConstraintLayout noResultView;
    private com.dortefen.huoyun.adapter.AddressSearchAdapter searchResultAdapter;
    private CityListAdapter cityListAdapter;
    private List<CityBean> cityList;
    private List<String> cityLetters;
    /**
     * 地图选址相关变量
     * <p>
     * 当前位置经纬度
     * 目标位置经纬度
     */
    private SYMapLatLng localLatLng, targetLatLng;
    private AddressBean addressBean;
    /**
     * 选中的城市
     * 当前查询城市
     */
    private CityBean choosedCity, currentCity;
    /**
     * 传递进来的允许的城市列表
     */
    private List<String> addressCityNames;
    private ConstraintLayout resultLayout;
    private StringBuffer cityQueryBuilder = new StringBuffer();
    /**
     * This handler is created along with the activity on the main thread. readContact's worker
     * thread posts here so that the edit texts are touched only on the UI thread. what 1 carries a
     * name and phone; what 2 reports that the contact could not be read.
     */
    private Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    contactEdit.setText(msg.getData().getString("name"));
                    // Spaces and dashes are removed, so a number entered as "12 34-56" is shown as
                    // "123456".
                    phoneEdit.setText(msg.getData().getString("phone").replaceAll(" ", "").replaceAll("-", ""));
                    break;
                case 2:
                    ToastUtils.showShortToast(AddressSearchMapActivity.this, "您当前尚未开启通讯录权限，请去系统设置里更改");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives results from both PoiSearchProvider and MapSingletonHolder. Because of that, the
     * branches depend on searchMode rather than on which service answered.
     */
    GeocodeCallback poiSearchCallback = new GeocodeCallback() {
        @Override
        public void onGeocodeSuccess(boolean isReverse, List<PoiInfoBean> pois) {
            // Mode 1 leaves searchingCity set so the watcher can still recentre when the keyword
            // is later cleared.
            if (searchMode != 1) {
                searchingCity = false;
            }
            locationFailed = false;
            // Only results flagged as not reverse are acted on; for the others, only the two flags
            // above change.
            if (!isReverse) {//如果是正向查询
                // Modes 0 and 2 refill the suggestion list from scratch, so an empty result also
                // empties poiAddressList.
                if (searchMode == 0 || searchMode == 2) {
                    poiAddressList.clear();
                    for (PoiInfoBean poi : pois) {
                        AddressBean bean = convertPoiToAddress(poi, false);
                        poiAddressList.add(bean);
                    }
                }

                // In mode 0 the first result becomes the displayed address. In mode 1 the results
                // go to the list, and an empty result shows the failure text.
                if (searchMode == 0) {
                    applyFirstPoiResult(pois);
                } else if (searchMode == 1) {
                    if (pois != null && pois.size() > 0) {
                        showPoiResults(pois);
                    } else {
                        setAddressStatus(1);
                    }
                }
                // Refreshes the list only when the search box is empty, so that history and
                // suggestions do not overwrite keyword results that are on screen.
                if (resultListView != null) {//如果当前界面有搜索结果，刷新结果列表
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {//如果搜索框为空，刷新结果列表，显示城市历史记录
                        refreshAddressList();
                    }
                }
            }
        }

        @Override
        public void onGeocodeError(boolean success, int errorCode) {
            // The callback acts only when success is false.
            if (!success) {
                if (resultListView != null) {
                    resultListView.setEmptyView(noResultView);
                }
                if (searchMode == 0) {
                    // Error code 0 marks the location as failed, which makes confirmAddress
                    // refuse. Any other code just returns the camera to the target or local
                    // position.
                    if (errorCode == 0) {
                        locationFailed = true;
                        com.dortefen.huoyun.utils.ToastUtils.showToast(R.string.fial_network);
                        setAddressStatus(2);
                    } else {
                        moveToTargetLocation();
                    }
                } else if (searchMode == 1) {
                    // An empty list is passed so that the result list is shown with its no-result
                    // view instead of stale entries.
                    ArrayList<PoiInfoBean> list = new ArrayList<>();
                    showPoiResults(list);
                }
            }
        }
    };

    /**
     * Binds the views and starts the map. mapView.onCreate needs the savedInstanceState field that
     * onCreate stores, and initMapSearch must run after mapView is assigned because it attaches
     * listeners to it.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_address_map_search);

        /**
         * UI
         */
        titleGroupLayout = (RelativeLayout) findViewById(R.id.title_group);//标题
        innerCityStub = (ViewStub) findViewById(R.id.stub_inner_city);//外展城市列表
        addrListStub = (ViewStub) findViewById(R.id.stub_addr_list);//输入结果列表
        /**
         * 内容
         */
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);//主布局
        addressLabelEdit = (EditText) findViewById(R.id.et_addr_label);//备注信息
        contactEdit = (EditText) findViewById(R.id.contact);//联系人
        phoneEdit = (EditText) findViewById(R.id.phone);//联系方式
        // Every chunk typed into the phone field passes through TextFilter.filter before it is
        // inserted.
        phoneEdit.setFilters(new InputFilter[]{inputFilter});
        confirmText = (TextView) findViewById(R.id.tv_confirm);//确定
        confirmText.setOnClickListener(this);

        /**
         * title
         */
        searchEdit = (EditText) findViewById(R.id.etSearch);//搜索框
        chooseAddressLayout = (RelativeLayout) findViewById(R.id.rl_choose_address);//展开设置地址
        myLocationButton = (Button) findViewById(R.id.btnMyLocation);//定位
        myLocationButton.setOnClickListener(this);
        pointImage = (ImageView) findViewById(R.id.ivPoint);//起始地址或终点地址图标
        addressText = (TextView) findViewById(R.id.tv_address);//地址
        streetText = (TextView) findViewById(R.id.tvStree);//地址
        confirmButton = (Button) findViewById(R.id.btnConfirm);//展开右上侧
        confirmButton.setOnClickListener(this);
        chooseCityText = (TextView) findViewById(R.id.tv_choose_city);//定位城市
        cityListAdapter = new CityListAdapter(this);//城市Adapter
        // Tapping the address row opens the search panel in either mode.
        chooseAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openOrderList();
            }
        });

        /**************软键盘弹起监听***********/
        SoftKeyboardWatcher.observeKeyboard(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                confirmText.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                confirmText.setVisibility(View.VISIBLE);
                if (mapView != null) {
                    mapView.onResume();
                }
            }
        });

        /**
         * mapview
         */
        mapView = (SYMapView) findViewById(R.id.syMapView);
        mapView.onCreate(savedInstanceState);
        initMapSearch();
    }

    /**
     * Switches from the form to the search panel. ADJUST_NOTHING keeps the keyboard from resizing
     * the layout while the result list slides in; hideSearchPanel restores ADJUST_RESIZE.
     */
    private void openOrderList() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        titleGroupLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        showResultList();
        refreshAddressList();
    }

    @Override
    protected void onViewReady() {
        // An incoming address with a non-empty name pre-fills the form. keepOriginalAddress, still
        // true at this point, protects this address from the first status reset and the first
        // geocode result.
        addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        if (addressBean != null) {
            if (!TextUtils.isEmpty(addressBean.getAddressName())) {
                addressLabelEdit.setText(addressBean.getmAddressDetaillias());
                addressText.setText(addressBean.getAddressName());
                contactEdit.setText(addressBean.getName());
                phoneEdit.setText(addressBean.getPhone());
            }
        }
        launchIntent = getIntent();
        position = launchIntent.getIntExtra("position", -1);
        layoutState = launchIntent.getIntExtra("layout_state", -1);
        addressCityNames = launchIntent.getStringArrayListExtra("addressCityList");
        // Falls back to the location city when no city has been chosen. currentCity is built from
        // that bean, so later city switches change currentCity rather than choosedCity.
        choosedCity = CityHelper.newInstance().getChoosedCityBean();
        if (choosedCity == null) {
            choosedCity = CityHelper.newInstance().getLocationCityBean();
        }
        currentCity = new CityBean(choosedCity);
        // Departure mode hides the city picker and defaults an empty phone to the user's mobile
        // number. Destination mode loads the city list, hides the locate button and opens the
        // search panel at once.
        if (layoutState == 100) {
            chooseCityText.setVisibility(View.GONE);
            searchEdit.setHint(R.string.hint_search_begin);
            pointImage.setImageResource(R.drawable.begin_icon);
            ((TextView) findViewById(R.id.title_text)).setText("发货地信息");
            addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.startadd, 0, 0, 0);
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                phoneEdit.setText(UserHelper.newInstance().getMobile());
            }
            phoneEdit.setHint("请输入联系人电话(必填)");
        } else {
            searchEdit.setHint(R.string.hint_search_end);
            addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.endadd, 0, 0, 0);
            ((TextView) findViewById(R.id.title_text)).setText("收货地信息");
            // The city list and its sidebar letters are loaded only in destination mode, and only
            // when a current city exists.
            if (currentCity != null) {
                cityList = CityDataBaseHelper.newInstance().getCityListWithHeader();
                cityLetters = collectCityLetters();
            }
            updateCityAdapter();
            pointImage.setImageResource(R.drawable.icon_end);
            chooseCityText.setText(currentCity.getMCityName());
            myLocationButton.setVisibility(View.GONE);
            // A city stored on the incoming address overrides the chosen city, so editing a
            // destination keeps its original city.
            if (addressBean != null && addressBean.getCityBean() != null && !TextUtils.isEmpty(addressBean.getCityBean().getMCityName())) {
                currentCity = addressBean.getCityBean();
                chooseCityText.setText(currentCity.getMCityName());
                currentCityName = currentCity.getMCityName();
            }
            openOrderList();
        }
        centerPointImage();

        // If the text contains special characters, setText replaces it with the filtered text.
        // That fires this watcher again, and the second pass finds nothing to filter, so the loop
        // stops.
        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (TextFilter.containsSpecial(s.toString())) {
                        contactEdit.setText(TextFilter.filter(s.toString()));
                    }
                }
            }
        });
        addressLabelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (TextFilter.containsSpecial(s.toString())) {
                        addressLabelEdit.setText(TextFilter.filter(s.toString()));
                    }
                }
            }
        });

    }

    /**
     * 居中显示中心点图标
     */
    private void centerPointImage() {
        // Runs once, after the first layout, because heights are zero before measurement. The
        // listener removes itself, using the method name that matches the platform level.
        pointImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    pointImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    pointImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int mapH = mapView.getMeasuredHeight();
                int imageViewMeasuredHeight = pointImage.getMeasuredHeight();
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) pointImage.getLayoutParams();
                // The top margin puts the pin's bottom edge at the map's vertical centre, where
                // the camera target is. For example, a 1000 px map and a 60 px pin give a margin
                // of 440, so the pin ends at 500.
                marginLayoutParams.topMargin = (mapH / 2 - imageViewMeasuredHeight);
                pointImage.setLayoutParams(marginLayoutParams);
            }
        });
    }

    @Override
    protected void updateTitle() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_confirm://确定
                confirmAddress();
                break;
            case R.id.fl_choose_people://选择人
                pickContact();
                break;
            case R.id.btnMyLocation://获取定位和城市
                // The locate button returns to the saved position only when the chosen city equals
                // the local city. Otherwise it searches for the chosen city's district centre.
                if (AppPrefs.getInstance().getString("choose_city", "").equals(AppPrefs.getInstance().getString("local_city", ""))) {
                    zoomToLocation2(localLatLng);
                } else {
                    searchDistrict(choosedCity.getMCityName());
                }
                break;
            case R.id.tv_choose_city://选择城市
                toggleCityList();
                break;
            case R.id.right_btn:
                onBackPressed();
                // The event is recorded after onBackPressed, so it is logged whether that closed
                // the panel or the activity.
                if (layoutState == 100) {
                    AnalyticsHelper.onEventWithParam(this, "UMENG_CONSUMMATEORDERSTARTADDRESS_OKCANCEL_CLICK", "type", "CANCEL");
                } else {
                    AnalyticsHelper.onEventWithParam(this, "UMENG_CONSUMMATEORDERENDDDRESS_OKCANCEL_CLICK", "type", "CANCEL");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the search panel is visible, Back closes the panel instead of leaving the
        // activity.
        if (titleGroupLayout.getVisibility() == View.VISIBLE) {
            hideSearchPanel();
        } else {
            super.onBackPressed();
        }
    }

    private void hideSearchPanel() {
        hideKeyboard2();
        // The 200 ms delay lets the keyboard finish closing before the soft input mode and
        // visibilities change.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                contentLayout.setVisibility(View.VISIBLE);
                pointImage.setVisibility(View.VISIBLE);
                titleGroupLayout.setVisibility(View.GONE);

                hideCityList();
                hideResultList();
            }
        }, 200);
    }

    private void toggleCityList() {
        hideKeyboard2();
        // The city list counts as visible only if it has been inflated and is VISIBLE, so the
        // first toggle always shows it.
        if (isCityListVisible()) {
            hideCityList();
        } else {
            showCityList();
        }
    }

    private boolean isCityListVisible() {
        if (cityListView == null || cityListView.getVisibility() != View.VISIBLE)
            return false;
        return true;
    }

    private void initCityList() {
        // A ViewStub can be inflated only once, so this must run only while cityListView is null,
        // as showCityList ensures.
        cityListView = innerCityStub.inflate();
        ListView list = (ListView) cityListView.findViewById(R.id.city_list);
        list.setAdapter(cityListAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only view type 0 rows are handled; taps on rows of other types are ignored.
                int type = cityListAdapter.getItemViewType(position);
                if (type == 0) {
                    CityBean cityBean = (CityBean) cityListAdapter.getItem(position);
                    if (cityBean != null) {
                        //选择的城市与当前城市相同则直接隐藏城市列表
                        if (cityBean.getMCityName().equals(chooseCityText.getText().toString())) {
                            hideCityList();
                        } else {
                            selectCity(cityBean);
                            // With a keyword present, the search repeats in the new city and
                            // searchingCity is set. With no keyword, the map moves to the new city
                            // instead.
                            String key = searchEdit.getText().toString();
                            if (!TextUtils.isEmpty(key)) {
                                searchingCity = true;
                                searchPoi(key);
                            } else {
                                if (!TextUtils.isEmpty(chooseCityText.getText().toString())) {
                                    if (chooseCityText.getText().toString().equals(AppPrefs.getInstance().getString("local_city", ""))) {
                                        zoomToLocation2(localLatLng);
                                    } else {
                                        searchDistrict(chooseCityText.getText().toString());
                                    }
                                }
                            }
                        }

                    }
                }
            }
        });

        QuickSideBar sideBar = (QuickSideBar) cityListView.findViewById(R.id.sidebar);
        // Jumps to the first row whose first letter matches the tapped letter; if no row matches,
        // the list stays where it is.
        sideBar.setListener(new QuickSideBar.LetterListener() {
            @Override
            public void openOrderDetail(String letter) {
                int count = cityListAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    CityBean bean = (CityBean) cityListAdapter.getItem(i);
                    if (bean != null) {
                        if (letter.equals(bean.getFirstLetter())) {
                            list.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        // The sidebar receives letters only when collectCityLetters found header rows.
        if (cityLetters != null && cityLetters.size() > 0)
            sideBar.setLetters(cityLetters);
    }

    private void showCityList() {
        if (cityListView == null) {
            initCityList();
        }
        if (cityListView.getVisibility() == View.GONE) {
            cityListView.setVisibility(View.VISIBLE);
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Slides the list up from the bottom edge of the screen to just below the title, which is
        // 54 dp plus the title height from the top.
        animateViewY(cityListView, screenHeight, com.dortefen.huoyun.utils.ToastUtils.dpToPx(this, 54) + getResources().getDimension(R.dimen.title_height), new Animator.AnimatorListener() {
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

    private void hideCityList() {
        if (cityListView != null && cityListView.getVisibility() == View.VISIBLE) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            // Runs the reverse of showCityList. GONE is set only when the animation ends, so the
            // list stays visible while it slides.
            animateViewY(cityListView, com.dortefen.huoyun.utils.ToastUtils.dpToPx(this, 54) + getResources().getDimension(R.dimen.title_height), screenHeight, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility changes here rather than before the slide, so a hidden list
                    // cannot be shown halfway through an animation.
                    cityListView.setVisibility(View.GONE);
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

    @Override
    protected void registerHandlers() {
        // The watcher is attached here rather than in initContentView. Because of that, the
        // setText calls in onViewReady do not start searches if the base class calls onViewReady
        // first.
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean status = false;
                // Only the search action key triggers a search here; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = searchEdit.getText().toString().trim();
                    openOrderDetail(search);
                    status = true;
                }
                return status;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Focus and clicks on the search box both close the city list and reopen the
                // result list if it was hidden.
                if (hasFocus) {
                    hideCityList();
                    if (resultListView != null && resultListView.getVisibility() == View.GONE) {
                        showResultList();
                    }
                }
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideCityList();
                if (resultListView != null && resultListView.getVisibility() == View.GONE) {
                    showResultList();
                }
            }
        });
        // Returning false lets the touch continue to normal view handling after the list is
        // toggled on ACTION_UP.
        chooseCityText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleCityList();
                }
                return false;
            }
        });
    }

    /**
     * Changes the id and name on the existing currentCity object instead of replacing it. Any
     * object holding that same reference, such as the adapter's location city, sees the new
     * values. A null argument changes nothing.
     */
    private void selectCity(CityBean cityBean) {
        if (cityBean != null) {
            chooseCityText.setText(cityBean.getMCityName());
            hideCityList();
            currentCity.setMCityId(cityBean.getMCityId());
            currentCity.setMCityName(cityBean.getMCityName());
            cityListAdapter.setLocationCity(currentCity);
            resetSearchState();
        }
    }

    private void resetSearchState() {
    }

    /**
     * Empty keywords do not search.
     */
    private void openOrderDetail(String key) {
        lastSearchText = key;
        if (TextUtils.isEmpty(key)) {
            resetSearchState();
        } else {
            searchPoi(key);
        }
    }

    /**
     * 处理第一次定位请求返回的数据
     */
    private void applyFirstPoiResult(List<PoiInfoBean> pois) {
        // Used for mode 0 results. Only the first POI is considered, and it must have a location.
        if (pois != null && pois.size() > 0) {
            PoiInfoBean poi = pois.get(0);
            if (poi != null && poi.getLocation() != null) {
                // A POI outside the allowed cities is rejected, and the camera returns to the
                // previous target so the pin never rests outside them.
                if (!isInSelectedCity(poi.getCity(), poi.getDistrict())) {
                    moveToTargetLocation();
                } else {
                    targetLatLng = new SYMapLatLng(poi.getLocation().latitude, poi.getLocation().longitude);
                    // The first accepted POI also seeds localLatLng when no saved position exists.
                    // This enables the locate button and the accuracy circle.
                    if (localLatLng == null) {
                        localLatLng = new SYMapLatLng(poi.getLocation().latitude, poi.getLocation().longitude);
                    }
                    AddressBean addressBean = convertPoiToAddress(poi, true);
                    if (addressBean != null) {
                        fillAddressFields(addressBean);
                        // findCity may return null, in which case selectCity leaves the current
                        // city unchanged.
                        CityBean localCity = cityListAdapter.findCity(addressBean.getDestinationName());
                        selectCity(localCity);
                    }
                }
            }
        }
    }

    /**
     * Decides whether a POI lies in a city the activity accepts. Names are compared with contains,
     * so a POI city such as "上海市" matches a chosen city "上海".
     */
    private boolean isInSelectedCity(String poiCity, String poiDistrict) {
        if (TextUtils.isEmpty(poiCity) && TextUtils.isEmpty(poiDistrict))
            return false;
        // When only one of the two names is empty, the caller is expected to pass "" rather than
        // null, as showPoiResults does for the district.
        if (currentCity != null
                && (poiCity.contains(currentCity.getMCityName()) || poiDistrict.contains(currentCity.getMCityName()))) {
            // 判断是否在所选城市,城市未选中时，需要在支持城市中筛选
            return true;
        }
        String mCityName = AppPrefs.getInstance().getString("choose_city");
        // Departure mode also accepts any POI in the city saved under choose_city.
        if (layoutState == 100 && poiCity.contains(mCityName)) {
            return true;
        }
        if (cityList != null) {
            int size = cityList.size();
            for (int i = 0; i < size; i++) {
                CityBean bean = cityList.get(i);
                if (bean != null) {
                    // Header rows (type 1) and rows without names are skipped; any other city in
                    // the list accepts the POI.
                    if (!TextUtils.isEmpty(bean.getMCityName()) && bean.type != 1) {//分组没有意义
                        if (poiCity.contains(bean.getMCityName()) || poiDistrict.contains(bean.getMCityName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Prefers the last target over the device location and does nothing when neither is known.
     */
    private void moveToTargetLocation() {
        if (targetLatLng != null) {//移动到当前选中的地方
            zoomToLocation2(targetLatLng);
        } else if (localLatLng != null) {//移动到当前定位
            zoomToLocation2(localLatLng);
        }
    }

    /**
     * The result arrives asynchronously in the listener set up in initMapSearch. Null or empty
     * names start no search.
     */
    private void searchDistrict(String city) {
        if (!StringUtils.isEmptyOrNull(city)) {
            DistrictSearchQuery query = new DistrictSearchQuery();
            query.setKeywords(city);
            query.setShowBoundary(true);
            districtSearch.setQuery(query);
            districtSearch.searchDistrictAsyn();
        }
    }


    /**
     * Wires up district search and the map listeners, then picks the starting camera target: first
     * the incoming address, then the saved position if the chosen city is the local city,
     * otherwise a district search for the chosen city.
     */
    private void initMapSearch() {
        districtSearch = new DistrictSearch(getApplicationContext());
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                if (districtResult != null) {
                    SYMapLatLng latLng = null;
                    if (districtResult.getDistrict() != null && districtResult.getDistrict().size() > 0) {
                        // Uses the centre of the first district returned. The map moves there, and
                        // that point is geocoded so the address text matches.
                        latLng = new SYMapLatLng(districtResult.getDistrict().get(0).getCenter().getLatitude(), districtResult.getDistrict().get(0).getCenter().getLongitude());
                    }
                    if (latLng != null) {
                        zoomToLocation2(latLng);
                        MapSingletonHolder.getInstance().geocode(latLng.getLat(), latLng.getLng());
                    } else if (!TextUtils.isEmpty(pendingCity)) {
                        DistrictSearchQuery query = new DistrictSearchQuery();
                        query.setKeywords(pendingCity + "市");
                        query.setShowBoundary(true);
                        districtSearch.setQuery(query);
                        districtSearch.searchDistrictAsyn();
                        pendingCity = null;
                    }
                }
            }
        });
        // Once the map has loaded, the address shows a loading state and the camera moves to the
        // target. Nothing moves if the target is still null.
        mapView.setOnSYMapLoadedListener(new ClickListener() {
            @Override
            public void onClick() {
                setAddressStatus(0);
                zoomToLocation2(targetLatLng);
            }
        });
        mapView.setOnCameraChangeListener(new MarkerEventListener() {
            @Override
            public void onMarkerClick(SYCameraPosition cameraPosition2) {
                hideKeyboard2();
            }

            @Override
            public void onMarkerDrag(SYCameraPosition cameraPosition2) {
                // Each camera change except a skipped one reverse-geocodes the new centre. This is
                // how dragging the map selects an address.
                if (skipNextMapMove) {
                    skipNextMapMove = false;
                } else {
                    showLocationMarker();
                    requestAddressForLatLng(cameraPosition2.getTarget());
                }
            }
        }, false);

        // Coordinates are stored as strings. Double.valueOf throws NumberFormatException if a
        // stored value is not numeric.
        String lat = AppPrefs.getInstance().getString(AppPrefs.latKey);
        String lng = AppPrefs.getInstance().getString(AppPrefs.lonKey);

        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            localLatLng = new SYMapLatLng(Double.valueOf(lat), Double.valueOf(lng));
        } else {
            localLatLng = null;
        }

        addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        layoutState = getIntent().getIntExtra("layout_state", -1);

        // The incoming address counts as having coordinates only if both latitude and longitude
        // are non-zero.
        if (addressBean != null && addressBean.getLng() != 0.0 && addressBean.getLat() != 0.0) {
            targetLatLng = new SYMapLatLng(addressBean.getLat(), addressBean.getLng());
        } else {
            String chooseCity = AppPrefs.getInstance().getString("choose_city", "");
            boolean isLocationCity = chooseCity.equals(AppPrefs.getInstance().getString("local_city", ""));
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && isLocationCity) {
                targetLatLng = new SYMapLatLng(Double.valueOf(lat), Double.valueOf(lng));
            } else {
                targetLatLng = null;
            }
        }
        // With no target yet, the district search supplies one later through its listener.
        if (targetLatLng == null) {
            searchDistrict(AppPrefs.getInstance().getString("choose_city", ""));
        }
    }

    public void onEventMainThread(LocationChangeEvent locationChangeEvent) {
    }

    /**
     * Draws the location icon and a 10-unit circle at the device position. This happens only once,
     * because locationMarker is non-null after the first call, and only if localLatLng is known.
     */
    private void showLocationMarker() {
        if (locationMarker == null && localLatLng != null) {
            //显示圆圈
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.navi_map_gps_locked));
            LatLng latLng = new LatLng(localLatLng.getLat(), localLatLng.getLng());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 0.5f);
            mapView.getaMap().addMarker(markerOptions);
            // The circle is stored so the check above skips later calls.
            locationMarker = mapView.addCircle(new GeoQueryOptions().setCenter(localLatLng)
                    .setRadius(10.0).setOffset(colorFill).setLimit(colorStroke).setZoomLevel(2.0f), false);
        }
    }

    /**
     * 移动到指定的坐标
     */
    private void zoomToLocation2(SYMapLatLng latLng) {
        // Animates to zoom level 18 with zero tilt and bearing. Null targets and a missing map are
        // ignored.
        if (latLng != null && mapView != null) {
            Log.d(logTag, String.format("zoomToLocation(%f,%f)", latLng.getLat(), latLng.getLng()));
            SYCameraPosition position = new SYCameraPosition(latLng, 18, 0f, 0f);
            // The first move takes 100 ms so the initial position appears quickly; every later
            // move takes 500 ms.
            long time = firstZoom ? 100 : 500;
            if (firstZoom) {
                firstZoom = false;
            }
            mapView.animateToCamera(position, time, new StateListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                }
            }, false);
        }
    }

    /**
     * Sets mode 0 and the loading state before asking for the address. The answer reaches
     * onGeocodeSuccess or onGeocodeError.
     */
    private void requestAddressForLatLng(SYMapLatLng target) {
        setAddressStatus(0);
        searchMode = 0;
        Log.d(logTag, "getAddressAdviceSingle:(" + target.getLat() + "," + target.getLng() + ")");
        // 发出请求
        MapSingletonHolder.getInstance().geocode(target.getLat(), target.getLng());
    }

    /**
     * Shows a resolved address and clears the locating flag. On the first call, an incoming
     * address with a name is kept instead of the new one, and keepOriginalAddress becomes false so
     * later results replace it.
     */
    private void fillAddressFields(AddressBean addressBean1) {
        this.locating = false;
        if (addressBean1 == null) {
            return;
        }
        if (keepOriginalAddress && addressBean != null && !TextUtils.isEmpty(addressBean.getAddressName())) {
            keepOriginalAddress = false;
        } else {
            keepOriginalAddress = false;
            addressBean = addressBean1;
        }

        // The null checks read the argument, but the displayed text comes from the addressBean
        // field. On a first call that keeps the incoming address, the form therefore shows the
        // original name.
        addressText.setText(addressBean1.getAddressName() == null ? "" : addressBean.getAddressName());
        streetText.setText(addressBean1.getsAddressDetail() == null ? "" : addressBean.getsAddressDetail());
    }

    /**
     * Result type 1 marks a location-derived entry and 3 a geocode suggestion; history uses 2 and
     * keyword results 4.
     */
    private AddressBean convertPoiToAddress(PoiInfoBean poi, boolean fromLocation) {
        if (poi == null) {
            return null;
        }
        AddressBean result = toAddressBean(poi);
        result.setType(fromLocation ? 1 : 3);
        return result;
    }

    /**
     * Copies city, address, name and coordinates. The POI must have a location, because it is
     * dereferenced without a check.
     */
    private AddressBean toAddressBean(PoiInfoBean poi) {
        if (poi == null) {
            return null;
        }
        AddressBean result = new AddressBean();
        result.setDestinationName(poi.getCity());
        result.setsAddressDetail(poi.getAddress());
        result.setAddressName(poi.getName());
        result.setLat(poi.getLocation().latitude);
        result.setLng(poi.getLocation().longitude);
        return result;
    }

    /**
     * Searches the current city, or "北京" when there is none. The result arrives through
     * poiSearchCallback in mode 1.
     */
    private void searchPoi(String keyword) {
        cityQueryBuilder.setLength(0);
        cityQueryBuilder.append(currentCity == null ? "北京" : currentCity.getMCityName());
        searchMode = 1;
        PoiSearchProvider.getService().search(cityQueryBuilder.toString(), keyword);
    }

    /**
     * Shows keyword results, inflating the list on first use. Only POIs that have a location and
     * lie in an accepted city are listed, each tagged type 4.
     */
    private void showPoiResults(List<PoiInfoBean> pois) {
        if (pois == null || pois.size() < 0)
            return;
        if (resultListView == null) {
            initResultList();
        } else {
            resultListView.setEmptyView(noResultView);
        }
        if (resultListView.getVisibility() == View.GONE) {
            resultListView.setVisibility(View.VISIBLE);
        }

        List<AddressBean> addresses = new ArrayList<>();
        int size = pois.size();
        for (int i = 0; i < size; i++) {
            PoiInfoBean bean = pois.get(i);
            // An empty district is passed so that isInSelectedCity matches on the POI city alone.
            if (isInSelectedCity(bean.getCity(), "") && bean.getLocation() != null) {
                AddressBean address = toAddressBean(bean);
                address.setType(4);
                addresses.add(address);
            }
        }
        searchResultAdapter.setAddresses(addresses);
    }

    /**
     * Rebuilds the list as the current city's history entries followed by the latest geocode
     * suggestions. Nothing is shown before the list is inflated.
     */
    private void refreshAddressList() {
        if (currentCity == null)
            return;
        loadSearchHistory(currentCity.getMCityName());
        List<AddressBean> addresses = new ArrayList<>();
        if (historyAddresses.size() > 0) {
            addresses.addAll(historyAddresses);
        }
        if (poiAddressList.size() > 0) {
            addresses.addAll(poiAddressList);
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.setAddresses(addresses);
        }
    }

    /**
     * Slides the result list up from the bottom edge to the top. The search box receives focus and
     * the keyboard opens only after the slide ends.
     */
    private void showResultList() {
        if (resultListView == null) {
            initResultList();
        } else {
            resultListView.setEmptyView(noResultView);
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        if (resultListView.getVisibility() == View.GONE) {
            resultListView.setVisibility(View.VISIBLE);
        }
        // The keyboard opens at the end of the slide, so it does not resize or cover the list
        // while the list is moving.
        animateViewY(resultListView, screenHeight, 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchEdit.requestFocus();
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
     * Inflates the result stub once and makes this activity the item click handler.
     */
    private void initResultList() {
        if (resultListView == null) {
            resultLayout = (ConstraintLayout) addrListStub.inflate();
            resultListView = (ListView) resultLayout.findViewById(R.id.resultList);
            noResultView = (ConstraintLayout) resultLayout.findViewById(R.id.noResultView);
            searchResultAdapter = new AddressSearchAdapter(this);
            resultListView.setAdapter(searchResultAdapter);
            resultListView.setOnItemClickListener(this);
        }
    }

    /**
     * Also runs when only the empty view is showing. The no-result view is hidden immediately, and
     * the list becomes GONE when the slide ends.
     */
    private void hideResultList() {
        if (resultListView != null && (resultListView.getVisibility() == View.VISIBLE || noResultView.getVisibility() == View.VISIBLE)) {
            noResultView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            animateViewY(resultListView, 0, screenHeight, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resultListView.setVisibility(View.GONE);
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
     * Picking an entry closes the panel, fills the form with the entry, moves the map there,
     * switches to the entry's city and geocodes the point in mode 2.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        AddressBean bean = (AddressBean) parent.getItemAtPosition(position);//当前条目
        LatLngPoints latLngPoints = new LatLngPoints(bean.getLat(), bean.getLng());
        if (latLngPoints != null) {
            searchMode = 2;
            hideSearchPanel();
            SYMapLatLng latLng = new SYMapLatLng(latLngPoints.latitude, latLngPoints.longitude);
            // Set before the zoom, so the camera change it causes is consumed instead of
            // overwriting the picked address.
            skipNextMapMove = true;
            addressBean = bean;
            fillAddressFields(addressBean);
            zoomToLocation2(latLng);
            // The entry's city name selects the matching city; if none matches, the city stays as
            // it is.
            CityBean localCity = cityListAdapter.findCity(bean.getDestinationName());
            selectCity(localCity);
            Log.d(logTag, "onItemClick:(" + latLngPoints.latitude + "," + latLngPoints.longitude + ")");
            // In mode 2 the geocode result only refreshes the suggestion list; the form keeps the
            // picked entry.
            MapSingletonHolder.getInstance().geocode(latLngPoints.latitude, latLngPoints.longitude);
        } else {
            ChangeAddressEvent event = new ChangeAddressEvent();
            event.setAddressBean(bean);
            EventBusHelper.post2(event);
            finish();
        }
    }

    private void hideKeyboard2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);
    }

    /**
     * Marks the current city in the adapter and adds the city rows when the list is non-empty.
     */
    private void updateCityAdapter() {
        if (currentCity != null) {
            cityListAdapter.setLocationCity(currentCity);
        }
        if (cityList != null && cityList.size() > 0) {
            cityListAdapter.addCities(cityList);
        }
    }

    /**
     * 备注信息
     * 联系人
     * 联系手机
     */
    private void confirmAddress() {
        // Does nothing while a lookup is running. Otherwise it checks, in order: no failed
        // location, an address with a name, a phone in departure mode, and a phone length of 7 to
        // 11.
        if (!locating) {
            if (locationFailed) {
                ToastUtils.showShortToast(AddressSearchMapActivity.this, "定位失败，请重试");
                return;
            }
            if (addressBean == null || TextUtils.isEmpty(addressBean.getAddressName())) {
                ToastUtils.showShortToast(AddressSearchMapActivity.this, "当前位置暂无定位，请手动搜索");
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString()) && layoutState == 100) {
                ToastUtils.showShortToast(AddressSearchMapActivity.this, "请输入联系人电话");
                return;
            }
            // Length is checked on the raw text, before spaces and dashes are removed. A
            // 6-character entry is rejected and an 11-character one passes.
            if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && (phoneEdit.getText().toString().length() < 7 || phoneEdit.getText().toString().length() > 11)) {
                ToastUtils.showShortToast(AddressSearchMapActivity.this, "请输入正确电话号码");
                return;
            }
            String mAddressDetaillias = TextFilter.filter(addressLabelEdit.getText().toString().trim());
            addressBean.setmAddressDetaillias(mAddressDetaillias);
            // The address is stamped with the current city even if it was found in another
            // accepted city.
            addressBean.setDestinationName(currentCity.getMCityName());
            addressBean.setPhone(phoneEdit.getText().toString().replaceAll(" ", "").replaceAll("-", ""));
            addressBean.setName(contactEdit.getText().toString());
            addressBean.setCityBean(currentCity);
            addressBean.setDestination_city(currentCity.getMCityId() + "");
            addressBean.setDestinationCityInServer(currentCity.getMCityId() + "");
            addressBean.setDestinationName(currentCity.getMCityName());

            // The result goes back on the launching intent itself, together with its position and
            // layout state.
            launchIntent.putExtra("NAME", addressBean);
            launchIntent.putExtra("position", position);
            launchIntent.putExtra("layout_state", layoutState);
            trackConfirmEvent();
            // The history is saved after the bean has been completed, so stored entries include
            // the label and contact.
            saveSearchHistory();
            setResult(RESULT_OK, launchIntent);
            finish();
        }
    }

    /**
     * Status 0 is loading and sets locating, which blocks confirmAddress; 1 and 2 show the failure
     * text and clear it. After the first fillAddressFields call, each status change also discards
     * the current address.
     */
    private void setAddressStatus(int status) {
        if (!keepOriginalAddress) {
            addressBean = null;
        }
        streetText.setText("");
        if (status == 0) {
            locating = true;
            addressText.setText(R.string.getaddressinfoing);
        } else if (status == 1) {
            addressText.setText(R.string.location_address_fail);
            locating = false;
        } else if (status == 2) {
            addressText.setText(R.string.location_address_fail);
            locating = false;
        }
    }

    /**
     * When the system dialogs close with reason "homekey", this receiver hides the keyboard and
     * redraws the window. It calls the activity through its activity field.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        AddressSearchMapActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    activity.hideKeyboard2();
                    activity.getWindow().getDecorView().invalidate();
                }
            }
        }
    }

    /**
     * Moves the view's Y position from fromY to toY over 300 ms, setting it on every frame. The
     * listener lets callers change visibility or focus when the slide ends.
     */
    private void animateViewY(final View view, float fromY, float toY, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromY, toY);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setY(value);
            }
        });
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    private HomeWatcherReceiver homeWatcher = null;
    private boolean receiverRegistered = false;

    /**
     * Unregistering a receiver that is not registered throws an exception, which is caught and
     * printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除home 键广播
        // 取消注册
        if (homeWatcher != null) {
            try {
                unregisterReceiver(homeWatcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Callbacks are attached only while the activity is in the foreground. A result that
        // arrives while it is paused is not handled here.
        PoiSearchProvider.getService().addCallback(poiSearchCallback);
        MapSingletonHolder.getInstance().addCallback(poiSearchCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Removing the callbacks here stops results from arriving after the activity stops being
        // visible.
        PoiSearchProvider.getService().removeCallback(poiSearchCallback);
        MapSingletonHolder.getInstance().removeCallback(poiSearchCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }

    /**
     * Header rows (type 1) give the sidebar letters, in list order.
     */
    private List<String> collectCityLetters() {
        List<String> letters = new ArrayList<>();
        if (cityList != null && cityList.size() > 0) {
            int size = cityList.size();
            for (int i = 0; i < size; i++) {
                CityBean bean = cityList.get(i);
                if (bean.type == 1) {
                    letters.add(bean.getFirstLetter());
                }
            }
        }
        return letters;
    }

    /**
     * Releases the city data and adapters when the window is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
        if (addressCityNames != null) {
            addressCityNames.clear();
            addressCityNames = null;
        }
        if (cityLetters != null) {
            cityLetters.clear();
            cityLetters = null;
        }
        if (searchResultAdapter != null) {
            searchResultAdapter = null;
        }
        if (cityListAdapter != null) {
            cityListAdapter = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation slides the screen out toward the bottom.
        overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_bottom);
    }

    /**
     * History is stored under the city name plus "start" or "end", depending on the mode. Each
     * entry read is tagged type 2; an empty or missing value leaves the list empty.
     */
    private void loadSearchHistory(String city) {
        if (TextUtils.isEmpty(city))
            return;
        String key;
        if (layoutState == 100) {
            key = city + "start";
        } else {
            key = city + "end";
        }
        String json = AppPrefs.getInstance().getString(key, "");
        historyAddresses.clear();
        if (!StringUtils.isEmptyOrNull(json)) {
            // The list is replaced by the parsed list rather than filled in place.
            historyAddresses = JSON.parseArray(json, AddressBean.class);
            for (AddressBean ad : historyAddresses) {
                ad.setType(2);
            }
        }
    }

    /**
     * Returning non-null replaces each inserted chunk with its filtered form, which strips
     * characters while the user types.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return TextFilter.filter(source.toString());
        }
    };

    /**
     * Hides the keyboard and opens the phone picker after 300 ms, so the keyboard has time to
     * close. The answer comes back in onActivityResult with request code 1001.
     */
    private void pickContact() {
        hideKeyboard2();
        getWindow().getDecorView().invalidate();
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1001);
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only request 1001 reads a contact.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    readContact(data);
                    break;
            }
        }
    }

    /**
     * Reads the picked contact on a worker thread and hands name and number to contactHandler. Any
     * exception, for example a denied permission or a null cursor, sends message 2 instead.
     */
    private void readContact(final Intent data) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    String peopleName;
                    String id;
                    try {
                        cursor.moveToFirst();
                        peopleName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    } finally {
                        cursor.close();
                    }
                    // Looks up phone rows with the id read from the picked row.
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone._ID + " = " + id, null, null);
                    String phoneNumber = null;
                    try {
                        // When several rows match, the last number wins.
                        while (phone.moveToNext()) {
                            phoneNumber = phone.getString(phone.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    } finally {
                        phone.close();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("name", peopleName);
                    data.putString("phone", phoneNumber);
                    msg.setData(data);
                    contactHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 2;
                    contactHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 数据上报
     */
    private void trackConfirmEvent() {
        // Logs which form was confirmed.
        if (layoutState == 100) {
            LogReporter.getInstance().log("发货信息页-确定");
        } else {
            LogReporter.getInstance().log("收货信息页-确定");
        }
    }

    /**
     * 保存搜索历史记录
     */
    private void saveSearchHistory() {
        // Reloads the history for the current city and direction, then adds the confirmed address
        // in front unless an entry with the same name exists. The result is written back as JSON.
        String key;
        boolean exist = false;
        loadSearchHistory(currentCity.getMCityName());
        // Duplicates are detected by address name alone, so two different points with the same
        // name count as one.
        for (int i = 0; i < historyAddresses.size(); i++) {
            if (historyAddresses.get(i).getAddressName().equals(addressBean.getAddressName())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            // Only one entry is dropped before the insert. For example, with a cap of 5, a full
            // list loses its fifth entry and the new address takes the first slot, so the size
            // stays at 5.
            if (historyAddresses.size() >= AppConfig.retryCount) {
                historyAddresses.remove(AppConfig.retryCount - 1);
            }
            Log.d(logTag, String.format("add searchHistory(%f,%f)", addressBean.getLat(), addressBean.getLng()));
            historyAddresses.add(0, addressBean);
        }

        if (layoutState == 100) {
            key = currentCity.getMCityName() + "start";
        } else {
            key = currentCity.getMCityName() + "end";
        }

        // The setConvertedToGd(1) call runs after every history save.
        AppPrefs.getInstance().putString(key, JSON.toJSONString(historyAddresses));
        AppPrefs.getInstance().setConvertedToGd(1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is stored before super.onCreate, so it is already available if the base class
        // builds the content during onCreate; initContentView passes it to mapView.onCreate.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }
}
