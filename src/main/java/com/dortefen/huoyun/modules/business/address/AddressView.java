/*
 * Builds the order address form: one start address row above a list of destination addresses held
 * by EndAddressAdapter. The view talks to the rest of the app through a WhiteBoard event bus:
 * subscribeEvents reacts to map POIs, car type changes, reorders, saved routes and dialog results,
 * and the view sends address lists to the map and "to_get_price" requests back out. Every start
 * change goes through setStartAddressBean, which also writes it to AddressCache; full
 * start-plus-destination lists are stored per city through the presenter. The constructor calls
 * initView, initData and initEvent in that order, because initData and initEvent use the views and
 * adapter that initView creates. After most edits the adapter observer or the start text watcher
 * saves the lists and updates the swap button, and sendAddressesToMap pushes the start-first list
 * to the map.
 */
package com.dortefen.huoyun.modules.business.address;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.eldabex.app.protocol.user.constants.APPConfig;
import com.eldabex.app.protocol.user.constants.WhiteBoardEventKey;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.eldabex.app.protocol.user.domain.bean.RouteBean;
import com.dortefen.huoyun.bean.UserBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoBean;
import com.eldabex.app.protocol.user.domain.bean.map.PoiInfoParcelableBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.bean.AddressGetTypeEnum;
import com.dortefen.huoyun.dialogfragment.AddressPersonInfoDialog;
import com.dortefen.huoyun.dialogfragment.AddressSearchDialogFgrament;
import com.dortefen.huoyun.dialogfragment.EndAddressSearchDialogFgrament;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.business.address.view.AddressContainerView;
import com.dortefen.huoyun.modules.business.address.view.AddressSuggesstPopView;
import com.dortefen.huoyun.modules.main.MainPageNewFragment;
import com.dortefen.huoyun.views.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressCache;
import unnamed.AddressConverter;
import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressContract;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.AppFlags;
import unnamed.EndAddressAdapter;
import unnamed.AddressPresenter;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.utils.AppPrefs;
import unnamed.RequestGuard;
import io.reactivex.functions.Consumer;
import org.apache.commons.lang3.StringUtils;
import unnamed.TimerController;
import unnamed.ViewAnimator;

public class AddressView extends LinearLayout implements AddressContract.View {
    private static final String logTag = AddressView.class.getSimpleName();
    protected View contentView;
    protected AddressContainerView addressContainer;

    protected LinearLayout llStartPerson;

    protected LinearListView endAddressList;

    protected TextView tvStart;

    protected TextView tvStartDetail;

    protected ImageButton btnStartEndChange;

    /** 起始地址信息 **/
    protected AddressBean startAddressBean;

    /**
     * Set in the constructor before initView runs, because initView hands it to the presenter, the
     * container and the adapter. setWhiteBoard only replaces this field; subscriptions made in
     * subscribeEvents stay on the instance they were made with.
     */
    protected WhiteBoard whiteBoard;

    /**
     * The "cartype_change_key" handler moves the old value into previousCarType. onCarTypeChanged
     * compares the packet flags of the two to decide whether the destination list must be rebuilt.
     */
    protected CarTypeDetailBean currentCarType;

    /**
     * Cleared to null on "default_cartype", so onCarTypeChanged always rebuilds the list for a
     * default car type.
     */
    protected CarTypeDetailBean previousCarType;

    /**
     * Reset to null by initData. buildCachedAddressList sets it to the start address followed by
     * the destinations.
     */
    protected List<AddressBean> cachedAddressList;

    /**
     * Recreated by initData. After presenter.loadCachedAddresses returns a non-empty list, the
     * code reads this bean's start and destination contacts, so that call is relied on to fill it.
     */
    protected OrderDetailsBean orderDetails;

    protected AddressContract.Presenter presenter;

    protected EndAddressAdapter endAddressAdapter;

    /**
     * Key for per-city storage: AppPrefs uses cityName + "start", and the presenter loads and
     * stores by it. Saving and restoring are skipped while it is empty.
     */
    protected String cityName = "";

    /**
     * Zero means no city is known yet. dealPoiInfoBean treats a POI as a city change only when
     * both this and the new id are non-zero and they differ.
     */
    protected long cityId = 0;

    /**
     * Route chosen from the common address list. setRouteBean(null) clears it whenever addresses
     * are changed by any other path: edit, add, reorder or city change.
     */
    protected RouteBean routeBean;

    private LinearLayout llStart;
    private Activity activity;

    /**
     * When non-null and busy, openRouteManager and exchangeStartAndEnd do nothing.
     */
    private RequestGuard fastClickGuard;

    /**
     * Destination list as of the last price request. The adapter observer compares against it so
     * that an unchanged list does not trigger another estimate.
     */
    private List<AddressBean> lastEndAddressList = new ArrayList<AddressBean>();

    /**
     * Field initializers run before the constructor body, so this listener exists before initView
     * and initEvent attach it to the start row, the person row and the swap button.
     */
    OnClickListener onClickListener = new AddressViewClickListener(this);

    public AddressView(Activity context, WhiteBoard whiteBoard) {
        super(context);
        this.whiteBoard = whiteBoard;
        activity = context;
        initView();
        initData();
        initEvent();
    }

    @Override
    public void setPresenter(AddressContract.Presenter presenter) {
        // Guava checkNotNull throws NullPointerException on null, so a null presenter is rejected
        // instead of stored.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setWhiteBoard(WhiteBoard whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    protected void initView() {
        Log.d(logTag + "--start", "initView----------------------------------");
        // A default presenter is created here and replaced if setPresenter is called later.
        // whiteBoard must already be assigned, because it is passed in.
        presenter = new AddressPresenter(this, activity, whiteBoard);
        // With attachToRoot true, inflate adds the layout as a child of this view and returns this
        // root, so contentView is this view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_address, this, true);
        endAddressList = (LinearListView) contentView.findViewById(R.id.end_address_container);

        llStart = (LinearLayout) contentView.findViewById(R.id.ll_start);
        tvStart = (TextView) contentView.findViewById(R.id.tv_start);
        tvStartDetail = (TextView) contentView.findViewById(R.id.tv_start_detail);
        llStartPerson = (LinearLayout) contentView.findViewById(R.id.ly_view_address_start_person);
        llStartPerson.setOnClickListener(onClickListener);

        addressContainer = (AddressContainerView) contentView.findViewById(R.id.ly_container);
        addressContainer.setWhiteBoard(whiteBoard);
        btnStartEndChange = (ImageButton) contentView.findViewById(R.id.btn_start_end_change);
        endAddressAdapter = new EndAddressAdapter(activity, whiteBoard);
        endAddressList.setAdapter(endAddressAdapter);
        endAddressAdapter.setPresenter(presenter);

        tvStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Runs on every text change, including the programmatic setText calls in
                // refreshStartAddressView, so "click_start" is tracked for those as well.
                HashMap<String, String> data = new HashMap<String, String>();
                AnalyticsTracker.addCommonParams(data);
                AnalyticsTracker.getInstance().track("click_start", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // refreshStartAddressView first sets the text to "" and then to the name, so one
                // refresh reaches this method twice. Only the pass with non-empty text asks for a
                // price.
                AddressView.this.saveAddresses();
                AddressView.this.updateChangeButtonVisibility();
                MainActivity.priceRequestFlag = "1";
                if(!TextUtils.isEmpty(editable.toString())){
                    whiteBoard.send("to_get_price", "");
                }
            }
        });

        // Runs after each adapter notification. It saves, refreshes the swap button, caches the
        // destinations and decides whether a new price estimate is needed.
        endAddressAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                AddressView.this.saveAddresses();
                AddressView.this.updateChangeButtonVisibility();
                // 目的地列表与上次相同（数量及名称一致）时不重新估价
                boolean needGetPrice = true;
                // Lists are compared position by position on address name only. Example: last [A,
                // B] and now [A, C] gives a request; last [A, B] and now [A, B] gives none. An
                // empty snapshot or a size change always requests.
                if(lastEndAddressList.size() == 0 ||
                        lastEndAddressList.size() != endAddressAdapter.getAddresses().size()){
                    needGetPrice = true;
                }else{
                    needGetPrice = false;
                    for(int i = 0 ; i < endAddressAdapter.getAddresses().size() ; ++i){
                        if(!lastEndAddressList.get(i).getAddressName().equals(endAddressAdapter.getAddresses().get(i).getAddressName())){
                            needGetPrice = true;
                            break;
                        }
                    }
                }
                // Destinations are cached on every change, whether or not a price is requested.
                AddressCache.getInstance().saveEndAddresses(endAddressAdapter.getAddresses());
                AddressCache.getInstance().flush();

                if(needGetPrice){
                    MainActivity.priceRequestFlag = "1";
                    whiteBoard.send("to_get_price", "");
                    // The snapshot moves only when a request is sent, so the next comparison is
                    // against the list that was last priced.
                    lastEndAddressList = endAddressAdapter.getAddresses();
                }
            }
        });
    }

    protected void initEvent() {
        Log.d(logTag + "--start", "initEvent----------------------------------");
        // Subscriptions are made after initView and initData, so handlers can use the adapter and
        // views as soon as events arrive.
        subscribeEvents();

        llStart.setOnClickListener(onClickListener);
        btnStartEndChange.setOnClickListener(onClickListener);
    }

    /**
     * Handles the POI at the map centre. The first POI with an id only records cityId. A later POI
     * with a different non-zero id clears the route, puts the new city on orderDetails, requests
     * that city's addresses and resets the form through initData.
     */
    protected void dealPoiInfoBean(PoiInfoBean info) {
        cityName = info.getCity();
        Log.d(logTag + "--start", "dealPoiInfoBean ----in-----cityName~~~~" + cityName);
        long newId = 0l;
        // A null POI city id leaves newId at 0, which leaves cityId unchanged in both branches
        // below.
        if(info.getCityId() != null){
            newId = info.getCityId();
        }
        boolean cityChanged = false;
        if (newId != 0 && newId != cityId && cityId != 0) {
            // 清空路线
            setRouteBean(null);
            cityId = newId;

            CityBean mCityBean = new CityBean();
            mCityBean.setMCityId(cityId);
            mCityBean.setMCityName(cityName);
            orderDetails.setCityBean(mCityBean);
            requestAddressesForCity();
            // initData clears the adapter, so after a city change the empty-destinations block
            // below always runs.
            initData();
            cityChanged = true;
            Log.d(logTag + "--start", "dealPoiInfoBean---城市发生变化--cityName---" + cityName);
            Log.d(logTag + "--start", "dealPoiInfoBean 城市发生变化");
        } else if (newId != 0) {
            cityId = newId;
        }

        // The start is filled automatically only while no destination has been entered.
        if (endAddressAdapter != null && endAddressAdapter.getAddresses().size() == 0) {
            // A start stored under "key_bi_start_address" takes priority. It is cleared below
            // after any branch, so it is used at most once.
            String startDataStr = AppPrefs.getInstance().getString("key_bi_start_address", "");

            AddressBean start = JSON.parseObject(startDataStr, AddressBean.class);
            // The stored start is used only if its city name equals the chosen city; its
            // getCityBean() must be non-null. The apply step is posted so it runs later on the UI
            // thread.
            if(start != null && isChoosedCity(start.getCityBean().getMCityName())) {
                final AddressBean startAddress = start;
                post(new Runnable() {
                    @Override
                    public void run() {
                        setStartAddressBean(startAddress);
                        refreshStartAddressView();
                        sendAddressesToMap();
                    }
                });
            }else if (!cityChanged || (AppFlags.skipLocation && isLocationCity(cityName))) {
                fillStartFromPoi(info);
                refreshStartAddressView();
            } else {
                //不在定位城市不要填当前位置
                String addressData = AppPrefs.getInstance().getString(cityName + "start", "");
                if (!StringUtils.isEmpty(addressData)) {
                    List<AddressBean> addressBeans = JSON.parseArray(addressData, AddressBean.class);
                    if (addressBeans != null && addressBeans.size() > 0) {
                        startAddressBean = addressBeans.get(0);
                        startAddressBean.setAddrGetType(AppFlags.isLocationEnabled ? AddressGetTypeEnum.LOCATION.getValue()
                                : AddressGetTypeEnum.MAP_SELECT.getValue());

                        setStartAddressBean(startAddressBean);
                        refreshStartAddressView();
                        sendAddressesToMap();
                    }
                }else{
                    //不在定位城市停留，并且没有缓存，显示当前城市位置
                    fillStartFromPoi(info);
                    refreshStartAddressView();
                }
            }
            AppPrefs.getInstance().putValue("key_bi_start_address", "");

            endAddressAdapter.setSlideState(View.VISIBLE);
            Log.d(logTag + "--start", "dealPoiInfoBean 设置起始地");
            // For a logged-in user, the person icon on the start row gets the filled-in
            // background.
            if(UserHelper.newInstance().isLogin()) {
                llStartPerson.getChildAt(0).setBackgroundResource(R.drawable.view_address_writed);
            }

        }

        Log.d(logTag + "--start", "dealPoiInfoBean ----out-----cityName~~~~" + cityName);
    }

    /**
     * Compares by exact name content with the location city from CityHelper. A null name or null
     * city bean gives false.
     */
    private boolean isLocationCity(String cityName){
        CityBean cityBean = CityBean.from(CityHelper.newInstance().getLocationCityBean());
        if(cityBean != null && cityName != null && cityName.contentEquals(cityBean.getMCityName())){
            return true;
        }
        return false;
    }

    /**
     * Same check as isLocationCity, but against the city chosen in CityHelper.
     */
    private boolean isChoosedCity(String cityName){
        CityBean cityBean = CityBean.from(CityHelper.newInstance().getChoosedCityBean());
        if(cityBean != null && cityName != null && cityName.contentEquals(cityBean.getMCityName())){
            return true;
        }
        return false;
    }

    /**
     * Every start change goes through here so AddressCache stays in step. A null start is saved
     * too, and flush writes it out.
     */
    private void setStartAddressBean(AddressBean addressBean){
        startAddressBean = addressBean;
        AddressCache.getInstance().saveStartAddress(startAddressBean);
        AddressCache.getInstance().flush();
    }

    private void setRouteBean(RouteBean routeBean){
        this.routeBean = routeBean;
        // The route is cached under the "business" type, and null is saved when it is cleared.
        AddressCache.forType("business").saveRouteBean(this.routeBean);
    }


    /**
     * Resets the form: empty start, empty start texts, no cached list, an empty adapter and a new
     * orderDetails, then restores a saved start for the city. It runs from the constructor and
     * again on a city change, each time setting the item click listener anew.
     */
    protected void initData() {
        Log.d(logTag + "--start", "initData----------------------------------");
        AddressSuggesstPopView.closedManually = false;

        setStartAddressBean(null);
        tvStart.setText("");
        tvStartDetail.setText("");

        cachedAddressList = null;

        endAddressList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(Object parent, final View itemView, int position) {
                // The presenter handles the tapped destination. The item's person view is then
                // tagged "end_animation_tag" so later dialog callbacks can find it with
                // findViewWithTag and animate it.
                presenter.onEndAddressSelected(position,endAddressAdapter);
                endAddressAdapter.setSlideState(GONE);
                if(itemView != null){
                    View someView = itemView.findViewById(R.id.ly_view_address_end_person);
                    if(someView != null) {
                        someView.setTag("end_animation_tag");
                        endAddressAdapter.setSelectedPosition(position);
                    }
                }

                Map<String, String> data = new HashMap<String, String>();
                data.put("get_type", AddressGetTypeEnum.SELECT.getValue());
                AnalyticsTracker.addCommonParams(data);
                AnalyticsTracker.getInstance().track("get_des", data);
            }
        });
        endAddressAdapter.clear();

        orderDetails = new OrderDetailsBean();

        initAddress();
    }

    /**
     * If MainActivity.currentCity is null, cityName keeps its current value. Outside the location
     * city, the first start saved for that city is restored; in the location city the start is
     * left for the map POI to fill.
     */
    private void initAddress(){
        Log.d(logTag + "--start", "initAddress---111");
        if (MainActivity.currentCity != null) {
            cityName = MainActivity.currentCity.getMCityName();
        }

        if (!isLocationCity(cityName)) {
            String addressData = AppPrefs.getInstance().getString(cityName + "start", "");
            if (!StringUtils.isEmpty(addressData)) {
                List<AddressBean> addressBeans = JSON.parseArray(addressData, AddressBean.class);
                if (addressBeans != null && addressBeans.size() > 0) {
                    Log.d(logTag + "--start", "initAddress---设置初始地址");
                    startAddressBean = addressBeans.get(0);
                    // The restored start is marked as located or map-selected, depending on
                    // whether location is enabled.
                    startAddressBean.setAddrGetType(AppFlags.isLocationEnabled ? AddressGetTypeEnum.LOCATION.getValue()
                            : AddressGetTypeEnum.MAP_SELECT.getValue());

                    setStartAddressBean(startAddressBean);
                    refreshStartAddressView();
                }
            }
        }
    }

    private void subscribeEvents() {

        // Restores the cached start and destinations. If any destination exists, the list goes to
        // the map; otherwise, if there is no start either, the map is asked for one.
        whiteBoard.observe(WhiteBoardEventKey.SEND_DEFAULT_ADDRESS_CODE).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    setAddressFromCacheOrMemory();
                    if(endAddressAdapter != null && endAddressAdapter.getAddresses().size()>=1) {
                        sendAddressesToMap();
                    }else if(startAddressBean == null) {
                        whiteBoard.send("request_map_start_address","");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 来自列表的编辑更新 **/
        whiteBoard.observe("addressfragment_edit_address_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof Bundle) {
                        setRouteBean(null);
                        // An edit from the list clears the chosen route first, then the presenter
                        // applies the Bundle to the adapter.
                        presenter.onEditAddress((Bundle) o,endAddressAdapter);
                        sendAddressesToMap();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        whiteBoard.observe("addressfragment_add_end_address_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof AddressBean) {
                        //清空路线
                        setRouteBean(null);
                        // Follow-up events (scroll to bottom, item changed with -1, map update)
                        // are sent only when the adapter accepts the new address.
                        if(endAddressAdapter.addAddress((AddressBean) o)){
                            whiteBoard.send("scroll_to_bottom", 1);
                            whiteBoard.send("adress_item_change_key",-1);
                            sendAddressesToMap();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 地址任务的持久化 **/
        whiteBoard.observe("address_save_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    saveAddresses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 默认车型 **/
        whiteBoard.observe("default_cartype").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof CarTypeDetailBean) {
                        // Clearing previousCarType forces onCarTypeChanged to rebuild the
                        // destination list.
                        previousCarType = null;
                        currentCarType = (CarTypeDetailBean) o;
                        onCarTypeChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 上一次的车型 **/
        whiteBoard.observe("previous_cartype").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof CarTypeDetailBean) {
                        // The cached list is built only when the event carries a car type bean.
                        buildCachedAddressList((CarTypeDetailBean) o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 车型改变 **/
        whiteBoard.observe("cartype_change_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof CarTypeDetailBean) {
                        // The old type is kept before being replaced, so onCarTypeChanged can skip
                        // the rebuild when the packet flag stays the same.
                        previousCarType = currentCarType;
                        currentCarType = (CarTypeDetailBean) o;
                        onCarTypeChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 常用地址结果返回 **/
        whiteBoard.observe("common_address_key").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof Bundle) {
                        Bundle bundle = (Bundle) o;
                        // The route is assigned to the field and then passed to setRouteBean so it
                        // is also cached.
                        routeBean = (RouteBean) bundle.getSerializable("routeBean");
                        setRouteBean(routeBean);
                        // 路线上车地点和下车地点封装为地址列表 展示
                        if (routeBean != null) {
                            Map<String, String> data = new HashMap<String, String>();
                            AnalyticsTracker.addCommonParams(data);

                            // The first route address becomes the start and is removed from the
                            // list; the rest become destinations. Example: route [A, B, C] gives
                            // start A, destinations [B, C], and "get_des" tracked with order 1 and
                            // 2.
                            List<AddressBean> addressList = routeBean.getmAddressList();
                            if (addressList != null && addressList.size() > 0) {
                                for(int i = 0 ; i < addressList.size() ; ++i){
                                    addressList.get(i).setAddrGetType(AddressGetTypeEnum.COMMON.getValue());
                                }
                                setStartEditResultData(addressList.remove(0));
                                endAddressAdapter.setAddresses(addressList);
                            }
                            sendAddressesToMap();
                            data.put("get_type", AddressGetTypeEnum.COMMON.getValue());
                            AnalyticsTracker.getInstance().track("get_start", data);
                            if (addressList != null && addressList.size() > 0) {
                                for (int i = 0; i < addressList.size(); i++) {
                                    data.put("order", "" + (i + 1));
                                    AnalyticsTracker.getInstance().track("get_des", data);
                                }
                            }
                        } else {
                            // A null route resets the form to empty and asks the map for a fresh
                            // start.
                            endAddressAdapter.clear();

                            setStartAddressBean(null);
                            tvStart.setText("");
                            tvStartDetail.setText("");
                            whiteBoard.send("request_map_start_address","");
                        }
                        if (currentCarType != null && currentCarType.getPacketCarFlag() != APPConfig.TYPE_POOL) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 地址重新下单 **/
        whiteBoard.observe("order_detail_data_key").subscribe(new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                try {
                    if (event instanceof OrderDetailsBean) {
                        setRouteBean(null);
                        // The order's start and destinations are marked as reordered before they
                        // replace the current ones. "get_des" is tracked once per destination,
                        // numbered from 1.
                        OrderDetailsBean order = (OrderDetailsBean) event;
                        if (order != null) {
                            AddressBean startAddress = order.getStartContact();
                            if (startAddress != null) {
                                startAddress.setAddrGetType(AddressGetTypeEnum.REORDER.getValue());
                                setStartEditResultData(startAddress);
                            }
                            List<AddressBean> endAddresses = order.getDestContacts();
                            if (endAddresses != null && endAddresses.size() > 0) {
                                for(int i = 0 ; i < endAddresses.size() ; ++i){
                                    endAddresses.get(i).setAddrGetType(AddressGetTypeEnum.REORDER.getValue());
                                }
                                endAddressAdapter.setAddresses(endAddresses);

                            }
                        }
                        sendAddressesToMap();

                        Map<String, String> data = new HashMap<String, String>();
                        AnalyticsTracker.addCommonParams(data);
                        data.put("get_type", AddressGetTypeEnum.REORDER.getValue());
                        AnalyticsTracker.getInstance().track("get_start", data);
                        if (order.getDestContacts() != null) {
                            for (int i = 0; i < order.getDestContacts().size(); i++) {
                                data.put("order", "" + (i + 1));
                                AnalyticsTracker.getInstance().track("get_des", data);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A second subscription to the same key puts the logged-in user's mobile number on the
        // current start.
        whiteBoard.observe("order_detail_data_key").subscribe(new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                try {
                    fillUserPhone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 点击 添加发货人/收货人 更改信息
        whiteBoard.observe("intent_to_address_person_info_dialog").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof Bundle) {
                        Bundle bundle = (Bundle) o;
                        AddressItemBean addressItemBean = (AddressItemBean) bundle.getSerializable("intent_to_address_person_info_dialog");
                        // With "dialog_count_dont_save" the dialog always opens. Otherwise it
                        // opens while the stored count is below 2: count 0 opens and stores 1,
                        // count 1 opens and stores 2, and count 2 sends the item straight to
                        // "person_info_from_dialog".
                        if (bundle.containsKey("dialog_count_dont_save")) {
                            showPersonInfoDialog(addressItemBean);
                        } else {
                            int showTimes = AppPrefs.getInstance().getInt("address_preson_info_dialog_count",0);
                            if(showTimes < 2){
                                showPersonInfoDialog(addressItemBean);
                                AppPrefs.getInstance().putValue("address_preson_info_dialog_count" , ++showTimes);
                            }else{
                                whiteBoard.send("person_info_from_dialog", addressItemBean);
                                /** 收货人点击两次后 结束点动画启动复位-**/
                                View visibleEnd = AddressView.this.findViewWithTag("end_animation_tag");
                                // Without a dialog there is no dismiss callback, so the selection
                                // and the animation tag are reset here instead.
                                endAddressAdapter.setSelectedPosition(-1);
                                if(visibleEnd != null){
                                    visibleEnd.setTag(null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        whiteBoard.observe("show_address_search_dialog").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof AddressItemBean) {
                        AddressItemBean addressItemBean = (AddressItemBean) o;
                        showAddressSearchDialog(addressItemBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        whiteBoard.observe(MainPageNewFragment.mapCenterInfoKey).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof PoiInfoBean) {
                        Log.d(logTag + "--start", "getObservable MAP_CENTER_INFO~~~in~");
                        PoiInfoBean poiInfoBean = (PoiInfoBean) o;
                        // dealPoiInfoBean runs before tracking, and "get_start" is then logged as
                        // located or map-selected depending on whether location is enabled.
                        dealPoiInfoBean(poiInfoBean);
                        Log.d(logTag + "--start", "getObservable MAP_CENTER_INFO~~~out~");

                        Map<String, String> data = new HashMap<String, String>();
                        AnalyticsTracker.addCommonParams(data);
                        data.put("get_type", AppFlags.isLocationEnabled ? AddressGetTypeEnum.LOCATION.getValue()
                                : AddressGetTypeEnum.MAP_SELECT.getValue());
                        AnalyticsTracker.getInstance().track("get_start", data);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 添加发货人/收货人 信息 回调
        whiteBoard.observe("person_info_from_dialog").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    if (o instanceof AddressItemBean) {
                        AddressItemBean item = (AddressItemBean) o;
                        if (item != null && item.getAddressBean() != null) {
                            int position = item.getPositon();
                            AddressBean address = item.getAddressBean();
                            // Position -1 means the start address; its phone decides which
                            // person-icon background is shown. Positions inside the adapter update
                            // that destination, and any other position changes nothing before the
                            // map update.
                            if (position == -1) {
                                setStartAddressBean(address);
                                if(!TextUtils.isEmpty(address.getPhone())) {
                                    llStartPerson.getChildAt(0).setBackgroundResource(R.drawable.view_address_writed);
                                }else{
                                    llStartPerson.getChildAt(0).setBackgroundResource(R.drawable.view_address_unwrited);
                                }
                                refreshStartAddressView();
                                endAddressAdapter.setSlideState(VISIBLE);
                            } else if (position >= 0 && position < endAddressAdapter.getCount()) {
                                endAddressAdapter.updateAddress(address,position);
                            }

                            sendAddressesToMap();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 常用地址入口
        whiteBoard.observe("intent_to_common_address").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    // The route manager opens with request tag 3.
                    openRouteManager(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        whiteBoard.observe("address_remove_item").subscribe(new Consumer() {
            @Override
            public void accept(Object o)throws Exception {
                removeItem((Integer)o);
            }
            public void removeItem(Integer position) throws Exception{
                try {
                    // After removal, an empty destination list also clears the price estimate.
                    endAddressAdapter.removeAt(position.intValue());
                    List<AddressBean> addressBeans = endAddressAdapter.getAddresses();
                     if(addressBeans == null || addressBeans.size() == 0){
                         /** 清除预估 **/
                         whiteBoard.send("clear_estimate", "");
                     }
                     sendAddressesToMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 清空地址Item
        whiteBoard.observe("clear_address").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Clears the destinations and the estimate, then asks the presenter for this
                // city's addresses and refreshes the map.
                endAddressAdapter.clear();
                List<AddressBean> addressBeans = endAddressAdapter.getAddresses();
                if(addressBeans == null || addressBeans.size() == 0){
                    /** 清除预估 **/
                    whiteBoard.send("clear_estimate", "");
                }
                requestAddressesForCity();
                sendAddressesToMap();
            }
        });
    }

    public void requestAddressesForCity() {
        // Requests by the current cityName, passing null as the second argument.
        presenter.requestAddresses(cityName, null);
    }

    @Override
    public void onAddressItemChanged( int position) {
        // Negative positions are not forwarded, nor is any change while the adapter holds exactly
        // one item.
        if (position >= 0 && endAddressAdapter.getCount() != 1) {
            whiteBoard.send("adress_item_change_key", position);
        }
    }

    @Override
    public void setStartEditResultData( AddressBean address) {
        // Persists the start through setStartAddressBean, then redraws the start texts.
        setStartAddressBean(address);
        refreshStartAddressView();

    }

    /**
     * Opens the route manager with the current route id, or "-1" when no route is set, plus the
     * current car code. tag is passed to the router; a null currentCarType ends in the caught
     * exception, so nothing opens.
     */
    public void openRouteManager(int tag) {
        if (fastClickGuard == null || !fastClickGuard.isBusy()) {
            try {
                AnalyticsHelper.onEvent(activity, "RouteEntryClick");
                Bundle bundle = new Bundle();
                if (routeBean != null) {
                    bundle.putString("userLine_id", routeBean.getmAddressId());
                } else {
                    bundle.putString("userLine_id", "-1");
                }
                bundle.putString("car_id", String.valueOf(currentCarType.getCode()));
                bundle.putInt("pageFrom", 0);
                SYRouter.getInstance().autoLink(activity, "/route/managerRoutes", bundle, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the map list with the start first, when set, followed by each non-null destination in
     * adapter order. The list is sent even when empty.
     */
    private void sendAddressesToMap() {
        List<PoiInfoParcelableBean> addressList = new ArrayList<PoiInfoParcelableBean>();
        if(startAddressBean != null){
            addressList.add(toPoiInfoParcelable(startAddressBean));
            Log.d(logTag + "--start", "向地图传递数据--------startAddressBean-----" +startAddressBean.getAddressName());
        }

        for (int i = 0; i < endAddressAdapter.getAddresses().size(); i++) {
            AddressBean addressBean = endAddressAdapter.getAddresses().get(i);
            if(addressBean != null){
                addressList.add(toPoiInfoParcelable(addressBean));
            }
        }
        whiteBoard.send(MainPageNewFragment.addressListKey, addressList);
    }

    /**
     * Returns null for a null address. The city id is parsed from destination_city only when that
     * text is not empty.
     */
    private PoiInfoParcelableBean toPoiInfoParcelable(AddressBean addressBean){
        PoiInfoParcelableBean poiInfo = null;
        if(addressBean == null){
        }else {
            poiInfo = new PoiInfoParcelableBean();
            poiInfo.setName(addressBean.getAddressName());
            poiInfo.setLat(addressBean.getLat());
            poiInfo.setLng(addressBean.getLng());
            if(!TextUtils.isEmpty(addressBean.getDestination_city())){
                poiInfo.setCityId(Long.valueOf(addressBean.getDestination_city()));
            }
        }
        return poiInfo;
    }

    /**
     * Creates a start if none exists and copies the POI into it. poi.getLocation() must be
     * non-null. A null POI city id is stored as an empty text. A null POI with no start leaves
     * an empty AddressBean as the start.
     */
    private void fillStartFromPoi(PoiInfoBean poi) {
        if (startAddressBean == null) {
            setStartAddressBean(new AddressBean());
        }
        if (poi != null) {
            startAddressBean.setAddressName(poi.getName());
            startAddressBean.setsAddressDetail(poi.getAddress());
            startAddressBean.setLat(poi.getLocation().latitude);
            startAddressBean.setLng(poi.getLocation().longitude);
            startAddressBean.setDestination_city(poi.getCityId() == null ? "" : String.valueOf(poi.getCityId()));
            startAddressBean.setDestinationCityInServer(poi.getCityId() == null ? "" : String.valueOf(poi.getCityId()));
            startAddressBean.setAddrGetType(AppFlags.isLocationEnabled ? AddressGetTypeEnum.LOCATION.getValue()
                    : AddressGetTypeEnum.MAP_SELECT.getValue());
            startAddressBean.setTypeCode(poi.getTypeCode());
            startAddressBean.setPoiId(poi.getPoiId());
            // The bean was edited in place after the first save, so it is saved again to write the
            // filled fields to the cache.
            setStartAddressBean(startAddressBean);

        }
    }

    /**
     * 启动发货人/收货人 信息弹窗
     */
    final void showPersonInfoDialog(AddressItemBean item) {
        // activity must be a BaseActivity. A dialog tagged "address" that is not added is reused,
        // an added one is replaced; the shown dialog gets the listeners.
        FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
        AddressPersonInfoDialog dialog = (AddressPersonInfoDialog) fm.findFragmentByTag("address");
        if (dialog != null && dialog.isAdded()) {
            fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = AddressPersonInfoDialog.newInstance(item);
        }
        dialog.setActionListener(whiteBoard);
        final AddressPersonInfoDialog personDialog = dialog;
        // onDismissStart aims the dialog's close position at the centre of the tagged icon: its
        // screen position plus half the intrinsic size of the filled-in drawable. Example: a view
        // at (100, 400) with a 48x48 drawable gives (124, 424).
        dialog.setDismissListener(new AddressPersonInfoDialog.DismissListener() {
            @Override
            public void onDismissStart() {
                View endView = AddressView.this.findViewWithTag("end_animation_tag");
                if(endView != null) {
                    final int[] locations = new int[2];
                    endView.getLocationOnScreen(locations);
                    final int resId = R.drawable.view_address_writed;
                    int touchX = locations[0] + getResources().getDrawable(resId).getIntrinsicWidth() / 2;
                    int touchY = locations[1] + getResources().getDrawable(resId).getIntrinsicHeight() / 2;
                    personDialog.setTouchPosition(touchX, touchY);
                }
            }
            @Override
            public void onDismissEnd() {
                /** 收货人弹窗结束后 结束点动画启动复位-**/
                View visibleEnd = AddressView.this.findViewWithTag("end_animation_tag");
                if(visibleEnd != null) {
                    visibleEnd.setTag(null);
                    endAddressAdapter.setSelectedPosition(-1);
                    ViewAnimator.pulse(visibleEnd, 0.9f, 1.25f, 3.0f, 800L);
                }
            }

        });

        // Shown under the tag "address", so the next call finds this dialog by that tag.
        dialog.show((((BaseActivity) activity).getSupportFragmentManager()), "address");
    }

    @Override
    public void showAddressSearchDialog( AddressItemBean item) {
        // Position -1 opens the start search dialog; any other position opens the destination
        // search. A dialog already added is removed and a new one created, while a found but not
        // added one is reused. The timer is reset in both cases.
        if (item.getPositon() == -1) {
            FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
            AddressSearchDialogFgrament fragment = (AddressSearchDialogFgrament) fm.findFragmentByTag("addressSearch");
            if (fragment == null) {
                fragment = AddressSearchDialogFgrament.newInstanceWithCities(item, endAddressAdapter.getCities());
            }
            fragment.setEventSender(whiteBoard);
            if (fragment.isAdded()) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                fragment = AddressSearchDialogFgrament.newInstanceWithCities(item, endAddressAdapter.getCities());
                fragment.setEventSender(whiteBoard);
                fragment.show((((BaseActivity) activity).getSupportFragmentManager()), "addressSearch");
            } else {
                fragment.show((((BaseActivity) activity).getSupportFragmentManager()), "addressSearch");
            }
        } else {
            showEndAddressSearchDialog(item);
        }
        TimerController.resetTimer();
    }

    /**
     * Uses the same reuse-or-replace pattern as the start search, under the tag
     * "endaddressSearch", with the adapter's cities passed in.
     */
    public void showEndAddressSearchDialog(AddressItemBean item) {
        FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
        EndAddressSearchDialogFgrament fragment = (EndAddressSearchDialogFgrament) fm.findFragmentByTag("endaddressSearch");
        if (fragment == null) {
            fragment = EndAddressSearchDialogFgrament.newInstance(item, endAddressAdapter.getCities());
        }
        fragment.setDialogRouter(whiteBoard);
        if (fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment = EndAddressSearchDialogFgrament.newInstance(item, endAddressAdapter.getCities());
            fragment.setDialogRouter(whiteBoard);
            fragment.show((((BaseActivity) activity).getSupportFragmentManager()), "endaddressSearch");
        } else {
            fragment.show((((BaseActivity) activity).getSupportFragmentManager()), "endaddressSearch");
        }
    }

    /**
     * currentCarType must be set. The container type is always updated and
     * "car_change_address_had_change" is always sent, but the list is rebuilt only when there is
     * no previous type or the packet flag differs.
     */
    public void onCarTypeChanged() {

        addressContainer.setType(currentCarType.getPacketCarFlag());

        // 车型类型一样的话不需要刷新地址列表
        if (previousCarType == null || previousCarType.getPacketCarFlag() != currentCarType.getPacketCarFlag()) {
            endAddressAdapter.setPoolMode(currentCarType.getPacketCarFlag() == APPConfig.TYPE_POOL);

            endAddressAdapter.clear();
            // In pool mode only the last cached destination is kept. Example: cached destinations
            // [B, C, D] give an end list of [D], with the start taken from the cached order.
            if (currentCarType.getPacketCarFlag() == APPConfig.TYPE_POOL) {
                List<AddressBean> addresses = presenter.loadCachedAddresses(orderDetails,cityName);
                if (addresses != null && addresses.size() > 0) {
                    setStartEditResultData(orderDetails.getStartContact());
                    List<AddressBean> end = new ArrayList<AddressBean>();
                    end.add(orderDetails.getDestContacts().get(orderDetails.getDestContacts().size() - 1));
                    endAddressAdapter.setAddresses(end);
                }

            } else {
                setAddressFromCacheOrMemory();
            }

            // The map is updated only when at least one destination exists after the rebuild.
            if(endAddressAdapter != null && endAddressAdapter.getAddresses().size()>=1) {
                sendAddressesToMap();
            }
        }

        whiteBoard.send("car_change_address_had_change", currentCarType);
    }

    /**
     * Does nothing in pool mode or while cityName is empty. When nothing is cached,
     * notifyDataSetChanged still fires the adapter observer, so saving, the swap button and the
     * price check run.
     */
    public void setAddressFromCacheOrMemory() {

        if (currentCarType == null || currentCarType.getPacketCarFlag() != APPConfig.TYPE_POOL) {
            Log.d(logTag + "--start", "setAddressFromSPOrMemmroy cityName~~~~" + cityName);
            if(!TextUtils.isEmpty(cityName)) {
                List<AddressBean> addresses = presenter.loadCachedAddresses(orderDetails, cityName);
                if (addresses != null && addresses.size() > 0) {
                    setStartEditResultData(orderDetails.getStartContact());
                    endAddressAdapter.setAddresses(orderDetails.getDestContacts());
                }else {
                    endAddressAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * The cached list is the start at index 0 followed by the destinations; without a start it is
     * the destinations alone.
     */
    private void buildCachedAddressList(CarTypeDetailBean carTypeDetailBean) {
        if (carTypeDetailBean != null) {
            List<AddressBean> addressBeans = endAddressAdapter.getAddresses();
            if (startAddressBean != null) {
                addressBeans.add(0, startAddressBean);
            }
            cachedAddressList = addressBeans;
        }
    }

    /**
     * Both texts are cleared first. An empty-address start shows its name as a hint only;
     * otherwise the name is shown, plus the detail alias when that is not empty.
     */
    public void refreshStartAddressView() {
        tvStart.setText("");
        tvStartDetail.setText("");
        Log.d(logTag + "--start", "setTvStart() 11111");
        if (startAddressBean != null) {
            if (startAddressBean.isEmptyAddress()) {
                tvStart.setHint(startAddressBean.getAddressName());
                Log.d(logTag + "--start", "setTvStart()  2222222222");
            } else {
                tvStart.setText(startAddressBean.getAddressName());
                if(!StringUtils.isEmpty(startAddressBean.getmAddressDetaillias())) {
                    tvStartDetail.setText(startAddressBean.getmAddressDetaillias());
                }
                Log.d(logTag + "--start", "setTvStart() 333333333");
                Log.d(logTag + "--start", "setTvStart startAddressBean.getAddressName()~~" + startAddressBean.getAddressName());
            }
        }
    }

    private void fillUserPhone() {
        UserBean user = UserHelper.newInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            startAddressBean.setPhone(user.getMobile());
        }
    }

    /**
     * Returns without saving when the start is null, has an empty name or is an empty address.
     * Nothing is stored until at least one destination exists, and the stored list is the start
     * followed by the destinations.
     */
    private void saveAddresses() {

        if(startAddressBean != null && !TextUtils.isEmpty(startAddressBean.getAddressName())){
            if(startAddressBean.isEmptyAddress()){
                return;
            }
        }else{
            return;
        }
        List<AddressBean> addressList = endAddressAdapter.getAddresses();
        if (addressList != null) {
            if (addressList.size() > 0) {
                addressList.add(0, startAddressBean);
                Log.d(logTag + "--start", "saveAddressToSP cityName~~~~" + cityName);

                if(!TextUtils.isEmpty(cityName)) {
                    // In pool mode the cached list gets the start added at the front and its last
                    // entry replaced by the current last destination. Example: cached [X, Y]
                    // becomes [S, X, Y] and then [S, X, D].
                    if (currentCarType != null && currentCarType.getPacketCarFlag() == APPConfig.TYPE_POOL) {
                        List<AddressBean> addresses = presenter.loadCachedAddresses(orderDetails, cityName);
                        if (addresses != null && addresses.size() > 0) {
                            // 拼车 cache 逻辑 - 添加起始点地址  更新终点地址
                            addresses.add(0, startAddressBean);
                            addresses.set(addresses.size() - 1, addressList.get(addressList.size() - 1));
                            presenter.storeAddresses(cityName, addresses);
                        } else {
                            presenter.storeAddresses(cityName, addressList);
                        }
                    } else {
                        presenter.storeAddresses(cityName, addressList);
                    }
                }
            }
        }
    }

    /**
     * Works only with exactly one destination. Example: start S with destinations [E] becomes
     * start convert(E) with destinations [convert(S)], and the swap is then tracked and sent to
     * the map.
     */
    public void exchangeStartAndEnd() {
        try {
            if (fastClickGuard == null || !fastClickGuard.isBusy()) {
                List<AddressBean> addressList = endAddressAdapter.getAddresses();
                if (addressList != null && addressList.size() == 1) {
                    AddressBean startAddress = addressList.get(0);
                    AddressBean endAddress = AddressConverter.convert(startAddressBean);
                    setStartAddressBean(AddressConverter.convert(startAddress));
                    addressList.clear();
                    addressList.add(endAddress);
                    refreshStartAddressView();
                    endAddressAdapter.setAddresses(addressList);
                    // 数据收集埋点
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("page_type", "navigation");
                    data.put("page_name", "order");
                    data.put("log_type", "order_process");
                    AnalyticsTracker.getInstance().track("click_star_and_end_switching", data);
                    if(endAddressAdapter != null && endAddressAdapter.getAddresses().size()>=1) {
                        sendAddressesToMap();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The swap button shows only when there is exactly one destination, both addresses have a
     * server city, and their destination_city values are equal. Example: "10" and "10" shows it;
     * "10" and "12" hides it.
     */
    public void updateChangeButtonVisibility() {
        try {
            if (endAddressAdapter.getCount() > 1) {
                btnStartEndChange.setVisibility(View.GONE);
            } else {
                List<AddressBean> addressList = endAddressAdapter.getAddresses();
                if (addressList != null && (addressList.size() > 1 || addressList.size() == 0)) {
                    btnStartEndChange.setVisibility(View.GONE);
                } else if (addressList != null && addressList.size() == 1) {
                    // 存在所在城市名为空或起始城市名为空，不让交换城市
                    AddressBean endAddress = addressList.get(0);
                    if (TextUtils.isEmpty(endAddress.getDestinationCityInServer()) || TextUtils.isEmpty(startAddressBean.getDestinationCityInServer())){
                        btnStartEndChange.setVisibility(View.GONE);
                        return;
                    }
                    // 起始城市和目的城市不一致时，不让交换城市
                    if (!(endAddress.getDestination_city().equals(startAddressBean.getDestination_city()))) {
                        btnStartEndChange.setVisibility(View.GONE);
                        return;
                    }
                    btnStartEndChange.setVisibility(View.VISIBLE);
                } else {
                    btnStartEndChange.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
