/*
 * Shows a shipper service page of a banner carousel, a grid of service icons and an oil station
 * panel, all filled from one fetchServices response. afterInitView starts every load and is run
 * from lazyLoad, from each onResume, when the city changes to a different id and from the retry
 * button. It takes coordinates from stored preferences; when those are empty it requests a
 * location and leaves the fetch to a POI search callback. loadServices fetches on the io scheduler
 * and uses the shared lastResponse field to drop a body identical to the last one. It then parses
 * the response and hands the payload to bindData, which fills the banners, the icon grid and the
 * oil panel. Banner swipes, banner clicks and icon clicks each send an analytics event built from
 * the bound bean.
 */
package com.dortefen.huoyun.modules.shipperservice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.lib.common.bean.DataBean;
import com.eldabex.app.lib.common.utils.FieldHashMap;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.BjfwBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.interfaces.PageInfo;
import com.dortefen.huoyun.modules.main.LazyFragment;
import com.dortefen.huoyun.views.OilingView;
import com.dortefen.huoyun.views.ScrollGridView;
import com.dortefen.huoyun.views.banner.SYBanner;
import com.dortefen.huoyun.views.banner.loader.ImageRoundedLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.ApiService;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.BannerClickListener;
import unnamed.BannerJumpHelper;
import unnamed.BaseSubscriber;
import com.dortefen.huoyun.utils.CoordinateConverter;
import unnamed.IconAdapter;
import io.reactivex.schedulers.Schedulers;
import unnamed.LoadingController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import com.dortefen.huoyun.utils.AppPrefs;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.utils.ToastUtils;
import unnamed.ViewHelper;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

@PageInfo(pageName = "the_shipper_service", pageType = "the_shipper_service")
public class ShipperServiceFragment extends LazyFragment {

    private SYBanner banner;
    /**
     * Taken from MainActivity in initView; only the city change topic is observed here.
     */
    protected WhiteBoard eventBus;
    private LoadingController stateView;
    private ScrollGridView serviceGridView;
    private IconAdapter iconAdapter;
    private OilingView oilingView;
    /**
     * Last city received from the city change event; null until the first event arrives.
     */
    CityBean currentCity;

    @Override
    public void onResume() {
        super.onResume();
        // Auto play runs only while the fragment is resumed, and onPause stops it again.
        banner.startAutoPlay();
        // Reloads on every resume; if the response is unchanged, the filter in loadServices drops
        // it and the views are not rebound.
        afterInitView();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    public boolean isLazyEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipper_service;
    }

    @Override
    protected void initView() {
        Activity hostActivity = getActivity();
        // This check protects the MainActivity cast used for the event sender below, so any other
        // host fails here before any view is bound.
        if (!(hostActivity instanceof MainActivity)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }

        banner = (SYBanner) rootView.findViewById(R.id.sybanner);
        banner.setOnPageChangeListener(new SYBanner.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("devuser","------->banner index"+position);
                // bannerList is replaced by each successful bind, so a null list or an index past
                // its size skips the pageview; with 3 banners, position 3 is ignored.
                if (bannerList != null && position < bannerList.size()) {
                    BjfwBean.BannerupBean bannerBean = bannerList.get(position);
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("page_type", "the_shipper_service");
                    dataMap.put("page_name", "the_shipper_service");

                    dataMap.put("activity_name", bannerBean.getTitle());
                    dataMap.put("activity_id", bannerBean.getId() + "");
                    AnalyticsTracker.getInstance().trackPage("pageview", dataMap);
                }
            }
        });
        serviceGridView = (ScrollGridView) rootView.findViewById(R.id.gridviewService);
        iconAdapter = new IconAdapter(context);
        serviceGridView.setAdapter(iconAdapter);
        // Colour 0 is fully transparent, so pressed grid items show no selector highlight.
        serviceGridView.setSelector(new ColorDrawable(0));
        oilingView = (OilingView) rootView.findViewById(R.id.oiling_view);
        eventBus = ((MainActivity) getActivity()).getActivityEventSender();
        // Only CityBean payloads are acted on; any other object sent on this topic is ignored.
        eventBus.observe("main_citychangeevent").subscribe(new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                // Exceptions from onCityChanged are printed here instead of escaping the consumer.
                try {
                    if (event instanceof CityBean) {
                        CityBean cityBean = (CityBean) event;
                        onCityChanged(cityBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        stateView = new LoadingController(rootView);
        // The retry button re-runs afterInitView through RetryClickListener.
        stateView.setRetryListener(new RetryClickListener(this));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // This is the first fetch; a later onResume may fetch again, and the response filter
        // absorbs that second fetch if nothing changed.
        afterInitView();
    }

    @Override
    public void onCityChanged(CityBean city) {
        // The first city only seeds currentCity; later events reload only when the city id
        // differs, so moving from one id to another reloads while a repeat of the same id does
        // not.
        if (currentCity == null) {
        } else if (currentCity.getMCityId().equals(city.getMCityId())) {
        } else {
            afterInitView();
        }
        currentCity = city;
    }

    final void afterInitView() {
        final FieldHashMap<String, String> params = new FieldHashMap<>();
        // Coordinates are stored as strings; if either is blank, or Double.valueOf fails to parse
        // it, lat and lng are set to empty strings.
        String lat = AppPrefs.getInstance().getLatitude();
        String lng = AppPrefs.getInstance().getLongitude();
        try {
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // The converted pair is read with index 0 as latitude and index 1 as longitude.
                double[] latlngFromGPS = CoordinateConverter.convertCoordinateForward(Double.valueOf(lat), Double.valueOf(lng));
                params.put("lat", String.valueOf(latlngFromGPS[0]));
                params.put("lng", String.valueOf(latlngFromGPS[1]));
            } else {
                params.put("lat", "");
                params.put("lng", "");
            }
        } catch (Exception ignore) {
            params.put("lat", "");
            params.put("lng", "");
        }


        // With empty lat and a live MainActivity, this branch does not call loadServices itself;
        // poiSearchListener, which is passed to requestLocation, is where the fetch happens. With
        // no MainActivity, the fetch goes out with empty coordinates.
        if (TextUtils.isEmpty(params.get("lat")) && MainActivity.mainActivity != null) {
            AddressBean addressBean = MainActivity.mainActivity.getAddressBean();
            params.put("lat", "" + addressBean.getLat());
            params.put("lng", "" + addressBean.getLng());
            ToastUtils.requestLocation(context, MainActivity.mainActivity, poiSearchListener);
        } else {
            loadServices(params);
        }

    }

    /**
     * Uses the first POI's coordinates as lat and lng. A null result, an empty list, a null first
     * item or a missing point all fall back to loadServices(null), which then sends only type.
     */
    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {

            if (poiResult != null) {
                List<PoiItem> poiItems = poiResult.getPois();
                if (poiItems == null || poiItems.size() <= 0 || poiItems.get(0) == null) {
                    loadServices((FieldHashMap<String, String>) null);
                    return;
                }
                PoiItem poiItem = poiItems.get(0);
                if (poiItem != null) {
                    FieldHashMap<String, String> params = new FieldHashMap<>();
                    LatLonPoint gcj02 = poiItem.getLatLonPoint();
                    if (gcj02 != null) {
                        params.put("lat", String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                        params.put("lng", String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                        loadServices(params);
                        return;
                    }
                }
            }
            loadServices((FieldHashMap<String, String>) null);

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Raw body of the last response that passed the filter, cleared when that load fails, used to
     * skip identical refreshes.
     */
    private String lastResponse = null;

    /**
     * Always sets type to all, overwriting any value from the caller, and shows the loading state
     * first; every path below either hides it again or shows the error state.
     */
    private void loadServices(FieldHashMap<String, String> params) {
        if (params == null) {
            params = new FieldHashMap<>();
        }

        params.put("type", "all");
        stateView.show();
        loadServicesRequest(ApiRetrofit.getInstance().create(ApiService.class).fetchServices(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String result) throws Exception {
                        boolean isNewBanner = true;
                        // An empty stored body means a first load or an earlier failure, so the
                        // response always passes and is remembered. Otherwise an equal body is
                        // dropped after hiding the loader, since nothing downstream would run to
                        // hide it.
                        if (TextUtils.isEmpty(lastResponse)) {
                            lastResponse = result;
                        } else {
                            if (lastResponse.equals(result)) {
                                //刷新的时候如果数据和上次的一样就不处理
                                stateView.hide();
                                isNewBanner = false;
                            } else {
                                lastResponse = result;
                            }
                        }
                        return isNewBanner;
                    }
                })
                .map(new Function<String, DataBean<BjfwBean>>() {
                    @Override
                    public DataBean<BjfwBean> apply(String s) throws Exception {
                        // A parse failure thrown here goes to the error consumer below, which
                        // clears lastResponse and shows the error view.
                        return JSON.parseObject(s, new TypeReference<DataBean<BjfwBean>>() {
                        });
                    }
                })
                .subscribe(new BaseSubscriber<DataBean<BjfwBean>>() {
                               @Override
                               protected void onSuccess(DataBean<BjfwBean> bannerDataBean) {
                                   // A non-zero code counts as a failure; clearing lastResponse
                                   // keeps the same body from being filtered out as a duplicate on
                                   // retry.
                                   if (bannerDataBean.code != 0) {
                                       lastResponse = null;
                                       stateView.showError();
                                   } else {
                                       stateView.hide();
                                       bindData(bannerDataBean.data);
                                   }
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Same reset as for a non-zero code, so a retry is never swallowed
                                // by the filter.
                                lastResponse = null;
                                stateView.showError();

                            }
                        }));
    }

    /**
     * Banners from the latest bind, read by the page change listener; null until the first
     * successful response.
     */
    List<BjfwBean.BannerupBean> bannerList = null;

    private void bindData(BjfwBean bean) {
        // A null payload leaves the previous views and bannerList as they were.
        if (bean == null) {
            return;
        }
        bannerList = bean.getBannerup();
        bindBanners(bannerList);
        bindIcons(bean.getIcon());
        bindOilstation(bean.getOilstation());
    }

    private void bindOilstation(BjfwBean.OilstationBean oilstation) {

        // The panel is shown only when there is at least one oil data entry.
        if (oilstation == null || oilstation.getOildata() == null || oilstation.getOildata().size() <= 0) {
            oilingView.setVisibility(View.GONE);
        } else {
            oilingView.setVisibility(View.VISIBLE);
            oilingView.setData(oilstation);
        }
    }


    private void bindIcons(final List<BjfwBean.IconBean> icons) {
        if (icons == null || icons.size() <= 0) {
            serviceGridView.setVisibility(View.GONE);
            return;
        }
        serviceGridView.setVisibility(View.VISIBLE);
        iconAdapter.bindIcons(icons);
        // Set on every bind, replacing the earlier listener, so click positions index the newest
        // icons list.
        serviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the VdsAgent hook before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                BjfwBean.IconBean bean = icons.get(position);

                String url = bean.getJumpUrl();
                BannerJumpHelper.jump(url, bean.isNeedLogin());

                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("icon_name", bean.getTitle());
                dataMap.put("icon_id", bean.getId() + "");

                dataMap.put("page_type", "the_shipper_service");
                dataMap.put("page_name", "the_shipper_service");

                // Sends the icon title and id together with the fixed page type and name.
                AnalyticsTracker.getInstance().trackEvent("the_shipper_service_icon_click", dataMap);
            }
        });
    }

    private void bindBanners(final List<BjfwBean.BannerupBean> banners) {
        if (banners == null || banners.size() <= 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);

        List<String> imgList = new ArrayList<>();
        // Images are collected in banner order, so a clicked position maps straight back into
        // banners.
        for (int i = 0; i < banners.size(); i++) {
            imgList.add(banners.get(i).getImgUrl());
        }

        banner.setImages(imgList)
                .setImageLoader(new ImageRoundedLoader())
                .setOnItemClickListener(new BannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        BjfwBean.BannerupBean bannerBean = banners.get(position);
                        String url = bannerBean.getJumpUrl();

                        BannerJumpHelper.jump(url, bannerBean.isNeedLogin());

                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("activity_name", bannerBean.getTitle());
                        dataMap.put("activity_id", bannerBean.getId() + "");
                        dataMap.put("page_type", "the_shipper_service");
                        dataMap.put("page_name", "the_shipper_service");
                        AnalyticsTracker.getInstance().trackEvent("the_shipper_service_banner_click", dataMap);
                    }
                })
                .start();
        // Sizes the banner view with a fixed ratio of 0.24 after the carousel is started.
        ViewHelper.setAspectRatio(HuoYunApplication.getHuoYunApplicationContext(), banner, 0.24F);
    }

    /**
     * Retry click handler that holds its fragment; a click passes through ClickAspect and then
     * ClickGuard before the page reloads.
     */
    public static class RetryClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads and reused for every join point created in onClick.
         */
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final ShipperServiceFragment fragment;

        static {
            initStaticPart();
        }

        RetryClickListener(ShipperServiceFragment fragment) {
            this.fragment = fragment;
        }

        // Describes the onClick join point handed to the click aspects
        private static void initStaticPart() {
            Factory factory = new Factory("ShipperServiceFragment.java", RetryClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.shipperservice.ShipperServiceFragment$3",
                    "android.view.View", "v", "", "void"), 135);
        }

        public static final void onClickAround(RetryClickListener listener, View view, JoinPoint joinPoint) {
            // Looks up the ClickGuard aspect and passes the join point on as a proceeding join
            // point.
            onClickGuarded(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // Runs the click body unless the guard rejects it as a too fast repeated click
        private static final void onClickGuarded(RetryClickListener listener, View view, JoinPoint joinPoint,
                                                 ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
            // A click runs when the guard's allowed flag is set or when it is not a fast repeat.
            // The flag is then cleared, so the next click has to pass the fast click test.
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                onClickBody(listener, view, proceedingJoinPoint);
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        private static final void onClickBody(RetryClickListener listener, View view, JoinPoint joinPoint) {
            // Reloads the page along the same path as a resume.
            listener.fragment.afterInitView();
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                ClickAspect clickAspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                // The closure calls back into onClickAround once ClickAspect proceeds
                clickAspect.OnClickListener(new RetryClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                // Rethrows whatever the aspect chain threw, checked throwables included, without
                // wrapping them.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The cast to T is erased, so this rethrows the original throwable unchanged and never
         * returns; the RuntimeException return type only lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
