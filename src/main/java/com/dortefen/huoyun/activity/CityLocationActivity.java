/*
 * Runs a city picker screen that offers four ways to choose: a grid of recently visited cities, a
 * lettered city list with a quick side bar, a device-location entry, and a search page backed by
 * the local city database. initContentView finds the views. onViewReady reads the "from" extra,
 * adds the history header, attaches the list adapter, starts locating and loads the city list.
 * registerHandlers wires the clicks, the text watcher, the side bar and the location listener, and
 * onDestroy removes that listener. Every choice path stores a city in selectedCity and ends in
 * finishWithResult, which posts a CityChangeEvent tagged with fromSource, records the visit and
 * closes the screen.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.callback.LocationCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CityAdapter;
import com.dortefen.huoyun.adapter.CityHistoryAdapter;
import com.dortefen.huoyun.adapter.CitySearchAdapter;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.retrofit.CityListBean;
import com.dortefen.huoyun.event.CityChangeEvent;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.map.bean.LocationBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.CityApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.SpanTextBuilder;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.AutoClearEditView;
import com.dortefen.huoyun.views.PinnedSectionListView;
import com.dortefen.huoyun.views.QuickSideBar;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CityLocationActivity extends BaseActivity implements LocationCallback, QuickSideBar.LetterListener{

    private static Handler handler = new Handler();

    private PinnedSectionListView cityListView;

    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView refreshIcon;
    private QuickSideBar sideBar;

    private CityAdapter cityListAdapter;

    /**
     * Source tag copied into every CityChangeEvent; it stays 3 when there is no intent or the
     * intent has no "from" extra.
     */
    private int fromSource = 3;

    /**
     * Location entry state: 0 while locating, -1 after a failure, 1 once a city name is shown;
     * onLocationClick branches on these values.
     */
    private int locationState;
    /**
     * Shared result slot, written by the history grid, the city list, the search list and
     * locateCity, and read only by finishWithResult.
     */
    private CityBean selectedCity = null;

    private RequestLoadingController loadingView;

    private Button cancelButton;
    private LinearLayout searchFirstLayout;//"搜索"入口
    private LinearLayout searchLayout;//搜索结果页
    private AutoClearEditView searchEdit;//搜索输入框
    private ListView searchResultList;//搜索结果列表
    /**
     * Keyword-keyed results from the database helper; searchCity replaces it with each query's map
     * and shows only the entry whose key equals the current keyword.
     */
    private Map<String, List<CityBean>> searchResultMap;

    private CitySearchAdapter searchAdapter;

    private String firstKey;//搜索结果的第一个关键字，用来判断结果是否过时
    private String searchKeyword;//文本变化后的搜索关键字
    /**
     * onTextChanged sets this before afterTextChanged calls searchCity, so each search sees the
     * type of the current first character.
     */
    int searchType = 0;//0代表EditText的清空状态，-1代表非法搜索，1代表拼音/英文，2代表中文

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_citylocation);
        // The controller covers this window and shows loading, failed and retry states for
        // loadCityList.
        loadingView = new RequestLoadingController(getWindow());
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap reloads only when the controller reports state 2; in every other state it
                // does nothing.
                if (loadingView.getState() == 2) {
                    loadCityList();
                }
            }
        });

        searchFirstLayout = (LinearLayout) findViewById(R.id.rl_citylocation_search_first);
        // 下面的搜索部分
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        searchEdit = (AutoClearEditView) findViewById(R.id.autoClearEditView);
        cancelButton = (Button) findViewById(R.id.button);
        searchResultList = (ListView) findViewById(R.id.search_result);
        searchAdapter = new CitySearchAdapter(this);
        searchResultList.setAdapter(searchAdapter);
        View noResultView = findViewById(R.id.search_noresult);
        // The search list shows this view whenever its adapter is empty; searchCity and the search
        // entry hide it again when there is nothing to search.
        searchResultList.setEmptyView(noResultView);

        locationLayout = (LinearLayout) findViewById(R.id.linear_location);
        locationText = (TextView) findViewById(R.id.tv_city_location);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);

        cityListView = (PinnedSectionListView) findViewById(R.id.list_city);
        sideBar = (QuickSideBar) findViewById(R.id.sidebar);
    }

    @Override
    protected void onViewReady() {
        if (getIntent() != null) {
            // The caller sets this extra through createIntent.
            fromSource = getIntent().getIntExtra("from", 3);
        }

        // The history header is added before setAdapter, because older ListView versions only
        // accept header views added before an adapter is attached.
        openOrderList();

        cityListAdapter = new CityAdapter(this);
        cityListView.setAdapter(cityListAdapter);
        cityListView.setShadowVisible(false);

        // Sets state 0 and starts the location service; the result comes back through onLocated or
        // onLocationError.
        showLocating();
        loadCityList();
    }

    //查询最近访问的城市，有则展示历史城市列表
    private void openOrderList() {
        List<CityBean> data = CityDataBaseHelper.newInstance().getVisitCitys(3);
        if (data != null && data.size() > 0) {
            // The size check here ensures showHistory, and so adjustGridHeight, never receives an
            // empty list.
            showHistory(data);
        }
    }
    private void showHistory(List<CityBean> cityBeanList){
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_citylocation_header, null,false);
        // This header shifts every list position by one, which the list click handler and
        // openOrderDetail correct using getHeaderViewsCount.
        cityListView.addHeaderView(headerView);
        GridView historyGv = (GridView) headerView.findViewById(R.id.gridview_history);
        final CityHistoryAdapter adapter = new CityHistoryAdapter(this,cityBeanList);
        historyGv.setAdapter(adapter);
        // 去掉选中背景色
        historyGv.setSelector(new ColorDrawable(0));
        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                selectedCity = (CityBean) adapter.getItem(position);
                finishWithResult();
            }

        });
        adjustGridHeight(cityBeanList.size(),historyGv);
    }

    /**
     * 确定历史城市GridView的高度
     */
    public void adjustGridHeight(int size,GridView gridView) {
        ViewGroup.LayoutParams gvParams = gridView
                .getLayoutParams();
        // An exact multiple of three: size/3 rows with one gap fewer than rows.
        if (size % 3 == 0) {
            gvParams.height = size / 3
                    * ToastUtils.dip2px(this, 40.0F)
                    + (size / 3 - 1)
                    * ToastUtils.dip2px(this,
                    10.0F);
        } else {
            // A partial last row adds one row; the gap count equals size/3.
            gvParams.height = (size / 3 + 1)
                    * ToastUtils.dip2px(this, 40.0F)
                    + size / 3
                    * ToastUtils.dip2px(this,
                    10.0F);
        }
        gridView.setLayoutParams(gvParams);
    }
    @Override
    protected void registerHandlers() {
        searchFirstLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                // The position counts header views, so it is converted to an adapter index; taps
                // on the history header give a negative index and are ignored.
                int index = position - cityListView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                CityBean cityBean = (CityBean) cityListAdapter
                        .getItem(index);
                // Only type 0 rows are cities; type 1 rows are the letter sections that
                // showCityList feeds to the side bar, so tapping them does not finish.
                if (cityBean.type == 0) {
                    selectedCity = cityBean;
                    finishWithResult();
                }
            }
        });
        leftButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Blank or whitespace-only text leaves searchType alone; searchCity then resets it
                // to 0.
                if (!StringUtils.isBlankOrNull(s.toString().trim())) {
                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher matcher = pattern.matcher(s.toString().trim().subSequence(0, 1));
                    if (matcher.matches()) {
                        searchType = 2;
                    } else {
                        Pattern patternEn = Pattern.compile("[a-zA-Z]");
                        Matcher matcherEn = patternEn.matcher(s.toString().trim().subSequence(0, 1));
                        if (matcherEn.matches()) {
                            searchType = 1;
                        } else {
                            searchType = -1;
                        }
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is searched on every edit, including the empty text set by the
                // cancel button, and that empty search hides the result list.
                searchKeyword = s.toString().trim();
                searchCity(searchKeyword);

            }
        });

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The search list has no header views, so the position maps straight to the
                // adapter.
                CityBean cityBean = (CityBean) searchAdapter.getItem(position);
                selectedCity = cityBean;
                finishWithResult();
            }
        });

        // Registers this activity for location results; onDestroy unregisters it.
        LocationProvider.getService().addListener(this);
        sideBar.setListener(this);
    }

    private void searchCity(final String searchKeyword) {
        // An empty keyword resets the search type and hides both the result list and its empty
        // view.
        if (StringUtils.isBlankOrNull(searchKeyword)) {
            searchType = 0;
            searchResultList.setVisibility(View.GONE);
            searchResultList.getEmptyView().setVisibility(View.GONE);
        } else {
            // The map is emptied first, so for type -1, which runs no query, the check below finds
            // no results.
            if (searchResultMap == null) {
                searchResultMap = new HashMap<String, List<CityBean>>();
            } else {
                searchResultMap.clear();
            }
            if (searchType == 1) {
                searchResultMap = CityDataBaseHelper.newInstance().queryCityMapByPY(searchKeyword);
            } else if (searchType == 2) {
                searchResultMap = CityDataBaseHelper.newInstance().queryCityMapByCN(searchKeyword);
            }

            // No results clear the adapter, so the empty view appears if the list is visible.
            if (searchResultMap == null || searchResultMap.size() <= 0) {
                searchAdapter.setCities(null);
            } else {
                // Takes the first key from the returned map's iterator as the keyword that the
                // results belong to.
                Iterator<Entry<String, List<CityBean>>> i = searchResultMap.entrySet().iterator(); // 该句即为获得第一个映射项
                firstKey = i.next().getKey();
                // Results are shown only when that key equals the searched keyword; otherwise the
                // adapter keeps its previous contents. For example, searching "bj" updates the
                // list only if the first key is "bj".
                if (TextUtils.equals(firstKey, searchKeyword)) {//如果没有过时，则显示此搜索列表
                    if (searchResultList.getVisibility() == View.GONE) {
                        searchResultList.setVisibility(View.VISIBLE);
                    }
                    searchAdapter.setCities(searchResultMap.get(firstKey));
                }
            }
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.rl_citylocation_search_first : {
                // Opens the search page, hides any leftover empty view and gives the input field
                // focus before asking the input method to show the keyboard.
                searchLayout.setVisibility(View.VISIBLE);
                searchResultList.getEmptyView().setVisibility(View.GONE);
                searchEdit.setClickable(true);
                searchEdit.setFocusable(true);
                searchEdit.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
                break;
            }
            case R.id.linear_location:
                onLocationClick();
                break;
            case R.id.button: {
                // Clearing the text fires afterTextChanged, which calls searchCity with an empty
                // keyword and hides the results before the keyboard is dismissed.
                searchLayout.setVisibility(View.GONE);//隐藏搜索页，显示搜索入口
                searchEdit.clearFocus();
                searchEdit.setText("");//清空搜索框
                final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchEdit
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /***************************************************** 定位 ******************************************************/
    private void showLocating() {
        // While the state is 0, onLocationClick ignores taps until a location callback changes it.
        locationState = 0;
        locationText.setText(getString(R.string.citylocation_loding));
        refreshIcon.setVisibility(View.GONE);
        LocationProvider.getService().startLocation();
    }

    private void onLocationClick() {
        // When the state is -1, a tap retries locating; when it is 1, a tap finishes with the city
        // that locateCity stored in selectedCity.
        if (locationState == 0)
            return;
        if (locationState == -1) {
            showLocating();
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void updateTitle() {
        // Replaces the back button text with a cancel drawable; the back button's click reaches
        // onBackPressed through the left_btn case.
        ToastUtils.setDrawable(leftButton, getResources().getDrawable(R.drawable.bg_citylocation_cancle_btn_selector), 0);
        leftButton.setText("");
        titleText.setText(this.getString(R.string.choose_city_title));
    }

    private void loadCityList() {
        loadingView.showLoading();
        // The subscriber shows the parsed server list, or falls back to the database list with
        // headers when the server's list string is empty. A null response or missing data leaves
        // cityBeans null, so nothing is shown, but loading is still hidden. An error shows the
        // failed state that the retry listener reacts to.
        CityHelper.newInstance().getCityList()
                .subscribe(new Consumer<CityListBean>() {
                    @Override
                    public void accept(CityListBean cityListBean) throws Exception {
                        List<CityBean> cityBeans = null;
                        if (cityListBean != null) {
                            CityListBean.DataBean dataBean = cityListBean.getData();
                            if (dataBean != null) {
                                String cityListJson = dataBean.getCityList();
                                if (!TextUtils.isEmpty(cityListJson)) {
                                    cityBeans = CityHelper.newInstance().getCityBeans(cityListJson);
                                } else {
                                    cityBeans = CityDataBaseHelper.newInstance().getCityListWithHeader();
                                }
                            }
                        }
                        showCityList(cityBeans);
                        loadingView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingView.showLoadFailed();
                    }
                });

    }

    public void showCityList(List<CityBean> cityBeans) {
        // A null or empty list leaves both the side bar and the list unchanged.
        if (cityBeans == null || cityBeans.size() == 0) {
        } else {
            List<String> airports = new ArrayList<>();
            int size = cityBeans.size();
            for (int i = 0; i < size; i++) {
                CityBean bean = cityBeans.get(i);
                // Collects the letter of each type 1 section row in list order, so the side bar
                // matches the sections.
                if (bean.type == 1)
                    airports.add(bean.getFirstLetter());
            }
            sideBar.setLetters(airports);
            if (cityListAdapter != null)
                cityListAdapter.setCities(cityBeans);
        }
    }

    Runnable saveCitiesTask = new Runnable() {
        @Override
        public void run() {
            if (cityListAdapter != null) {
                List<CityBean> cityBeans = cityListAdapter.getCities();
                CityDataBaseHelper.newInstance().insertCityList(cityBeans);
            }
        }
    };

    private void updateVisitTime(Long cityId) {
        // Stamps the chosen city with the current time in milliseconds, which getVisitCitys can
        // then use for the history grid, and sets the AppPrefs converted flag to 1.
        CityDataBaseHelper.newInstance().updateCityVisitTime(cityId, System.currentTimeMillis());
        AppPrefs.getInstance().setConvertedToGd(1);
    }

    private void locateCity(double latitude, double longitude) {
        // The coordinates are sent as decimal strings under "lat" and "lng". The request runs on
        // the io scheduler, and the result is handled on the main thread so the views can be
        // updated.
        HashMap<String, String> locals = new HashMap<String, String>();
        locals.put("lat", String.valueOf(latitude));
        locals.put("lng", String.valueOf(longitude));
        final ApiRetrofit retrofit = ApiRetrofit.getInstance();
        CityApi api = retrofit.create(CityApi.class);
        api.getLocal(locals)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CommonBean responseBean = RequestHelper.parseResponse(s);
                        // Only a non-null response with code 0 is parsed; its data must be a JSON
                        // object, which becomes the located city.
                        if (!responseBean.isNull() && responseBean.getCode() == 0) {
                            try {
                                JSONTokener dataTokener = responseBean.getData();
                                JSONObject dataJsonObject = (JSONObject) dataTokener.nextValue();
                                // Stores the located city as the current selection, so a later tap
                                // on the location entry finishes with it.
                                selectedCity = new CityBean(dataJsonObject);

                                showLocatedCity(selectedCity);
                                CityHelper.saveLocationCityBean(selectedCity);
                            } catch (JSONException e) {
                                showLocationFailed();
                            }
                        } else {
                            showLocationFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showLocationFailed();
                    }
                });
    }

    private void showLocatedCity(CityBean city) {
        // A city without a name returns early, leaving locationState at 0 so taps on the location
        // entry stay ignored.
        if (city.getMCityName() == null)
            return;
        // locationState = 0, is loding
        // locationState = -1, is failed
        locationState = 1;
        refreshIcon.setVisibility(View.GONE);
        locationText.setText(city.getMCityName());
    }

    private void showLocationFailed() {
        // Setting -1 turns the location entry into a retry button. The prompt is drawn in opaque
        // red, and an empty CityBean is saved as the location city.
        locationState = -1;
        SpanTextBuilder spanBuilder = new SpanTextBuilder();
        spanBuilder.append(getString(R.string.location_again),
                new ForegroundColorSpan(0xFFE6454A));
        locationText.setText(spanBuilder);
        refreshIcon.setVisibility(View.VISIBLE);
        CityHelper.saveLocationCityBean(new CityBean());
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set after the superclass handles back, matching the one used by
        // finishWithResult.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_bottom);
    }

    private void finishWithResult() {
        // Without a selection the screen still closes, but it posts no event and stores nothing.
        if (selectedCity != null) {
            EventBusHelper.post2(new CityChangeEvent(fromSource, selectedCity));
            updateVisitTime(selectedCity.getMCityId());
            // Stores the chosen city's name under "choose_city" in AppPrefs.
            AppPrefs.getInstance().putString("choose_city",
                    selectedCity.getMCityName());
        }
        finish();
        overridePendingTransition(R.anim.anim_stay, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the location listener so location callbacks stop reaching this activity once
        // it is destroyed.
        LocationProvider.getService().removeListener(this);
        if(cityListAdapter!=null){
            cityListAdapter=null;
        }
        if(searchAdapter!=null){
            searchAdapter=null;
        }
    }

    public static Intent createIntent(Context context, int from) {
        // Returns null rather than an intent when no context is given, so callers must check the
        // result.
        if (context == null)
            return null;
        Intent intent = new Intent(context, CityLocationActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    public void onLocated(LocationBean locationBean) {
        // Forwards the device coordinates to locateCity, which turns them into a city through the
        // server.
        locateCity(locationBean.getLatitude(), locationBean.getLongitude());
    }

    @Override
    public void onLocationError(int errorCode) {
        // Any location error code gets the same retry state.
        showLocationFailed();
    }

    @Override
    public void openOrderDetail(String key) {
        // The side bar callback scans the adapter for the first row whose first letter equals the
        // tapped letter and scrolls there, adding the header count. When no row matches, the list
        // does not move.
        int size = cityListAdapter.getCount();
        for (int i = 0; i < size; i++) {
            CityBean cityBean = (CityBean) cityListAdapter.getItem(i);
            if (cityBean != null && key.equals(cityBean.getFirstLetter())) {
                cityListView.setSelection(i + cityListView.getHeaderViewsCount());
                break;
            }
        }
    }
    
}
