/*
 * Shows a station's list of discounted oil offers inside a LinearLayout whose inflated layout
 * supplies a JustListView and an "all" view. setData stores an OilstationBean and, once
 * onFinishInflate has attached an OilAdapter to the list, copies the bean's oildata rows into that
 * adapter. Tapping a row or the "all" view opens a jump URL through BannerJumpHelper and records
 * an analytics event, while each row's navigation icon opens MapNavigator with that row's
 * coordinates. Every onClick reports to VdsAgent, then builds a join point and hands a closure to
 * ClickAspect, and aroundOnClickChecked uses ClickGuard to decide whether the click body runs.
 */
package com.dortefen.huoyun.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.BjfwBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.BannerJumpHelper;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.dortefen.huoyun.utils.GlideImageLoader;
import android.app.Activity;
import unnamed.MapNavigator;

public class OilingView extends LinearLayout implements View.OnClickListener, JustListView.OnItemClickListener {

    /**
     * Filled once by the static initializer below; onClick needs it to build the per-click join
     * point, so it must be set before any click arrives.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private OilAdapter adapter;
    private BjfwBean.OilstationBean oilStation;
    private View allOilingView;
    /**
     * Stays false until onFinishInflate has created the adapter, so refreshAdapter never touches a
     * null adapter.
     */
    private boolean inflated;

    static {
        initJoinPoints();
    }

    /**
     * Gets the ClickGuard aspect. The join point must also be a ProceedingJoinPoint, or the cast throws.
     */
    public static final void aroundOnClick(OilingView oilingView, View v, JoinPoint joinPoint) {
        aroundOnClickChecked(oilingView, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OilingView.java", OilingView.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.views.OilingView", "android.view.View", "v", "", "void"), 99);
    }

    private static final void aroundOnClickChecked(OilingView oilingView, View v, JoinPoint joinPoint,
                                                   ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
        // The body runs when the guard's allowed flag is set or the click is not judged a fast
        // click. Clearing the flag afterwards means the next click passes only if isFastClick
        // returns false, unless something sets the flag again.
        if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
            onClick_aroundBody0(oilingView, v, proceedingJoinPoint);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OilingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OilingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OilingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OilingView(Context context) {
        super(context);
    }

    /**
     * Runs only when the view is inflated from XML, so the layout must contain listView and
     * all_oiling_view. If the view is built in code, adapter stays null and inflated stays false.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        JustListView listView = (JustListView) findViewById(R.id.listView);
        adapter = new OilAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        allOilingView = findViewById(R.id.all_oiling_view);
        allOilingView.setOnClickListener(this);

        inflated = true;
    }

    /**
     * If this is called before inflation, the station is only stored and the list stays empty
     * until setData is called again.
     */
    public void setData(BjfwBean.OilstationBean oilStation) {
        this.oilStation = oilStation;
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (oilStation != null && inflated) {
            adapter.bindStation(oilStation);
        }
    }

    @Override
    public void onItemClick(Object parent, View view, int position) {
        // Indexes the adapter's copy, which holds the rows actually shown.
        BjfwBean.OilstationBean.OildataBean oilData = (BjfwBean.OilstationBean.OildataBean) adapter.getItem(position);
        String jumpUrl = oilData.getJumpUrl();
        BannerJumpHelper.jump(jumpUrl, true);
        Map<String, String> ext = new HashMap<>();
        ext.put("refueling_name", oilData.getOilName());
        ext.put("page_type", "the_shipper_service");
        ext.put("page_name", "the_shipper_service");
        AnalyticsTracker.getInstance().track("the_shipper_service_preferential_refueling_click", ext);
    }

    /**
     * Reacts only to the "all" view. With no station set, a tap neither jumps nor sends an event.
     */
    private static final void onClick_aroundBody0(OilingView oilingView, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.all_oiling_view) {
            if (oilingView.oilStation != null) {
                BannerJumpHelper.jump(oilingView.oilStation.getJumpUrl(), true);

                Map<String, String> ext = new HashMap<>();
                ext.put("page_type", "the_shipper_service");
                ext.put("page_name", "the_shipper_service");
                AnalyticsTracker.getInstance().track("check_out_more_gas_stations_click", ext);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            // The join point records this view as both this and target, with the clicked view as
            // its only argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The click is routed through ClickAspect, which runs the closure.
            aspect.OnClickListener(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Because T is erased, the cast does nothing at run time, so a checked exception escapes
     * without being declared. The return type only lets callers write "throw rethrowUnchecked(e)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * The adapter keeps its own Context, and NavigationClickListener later casts it to Activity.
     */
    public static class OilAdapter extends BaseAdapter {
        private List<BjfwBean.OilstationBean.OildataBean> oilDatas = new ArrayList<>();
        Context context;

        public OilAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null, missing or empty data returns early and leaves the current rows in place. For
         * example, after a station with 3 offers, binding a station with an empty oildata list
         * still shows those 3 rows.
         */
        public void bindStation(BjfwBean.OilstationBean oilStation) {
            if (oilStation == null) {
                return;
            }
            List<BjfwBean.OilstationBean.OildataBean> oilData = oilStation.getOildata();
            if (oilData == null) {
                return;
            }
            if (oilData.size() == 0) {
                return;
            }

            // The rows are copied into the adapter's own list, so later changes to the bean's list
            // show up only after another bindStation.
            oilDatas.clear();
            oilDatas.addAll(oilData);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return oilDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return oilDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position, so ids change whenever the list is rebound.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OilAdapter.ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag and skips inflation and view
            // lookups.
            if (convertView == null) {
                // With a null root, the inflater ignores layout parameters set on the item
                // layout's root.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_oiling_view, null);
                holder = new OilAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OilAdapter.ViewHolder) convertView.getTag();
            }
            BjfwBean.OilstationBean.OildataBean oilData = oilDatas.get(position);
            bindItem(oilData, holder);
            return convertView;
        }

        private void bindItem(BjfwBean.OilstationBean.OildataBean data,
                              ViewHolder holder) {

            holder.recommendReasonView.setText(data.getRecommendReason());
            holder.stationNameView.setText(data.getStationName());
            holder.addressView.setText(data.getAddress());
            holder.distanceView.setText(data.getDistance());
            holder.priceNameView.setText(data.getOilName());
            holder.priceView.setText(data.getOilPrice());

            final String latitude = data.getLat();
            final String longitude = data.getLng();

            // A row whose coordinates fail validation still has its button bound, but INVISIBLE
            // hides it while keeping its space, so rows stay aligned.
            boolean isValid = isValidLocation(latitude, longitude);
            if (isValid) {
                holder.gotoOilingButton.setVisibility(View.VISIBLE);
            } else {
                holder.gotoOilingButton.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind, so a recycled row navigates to its current
            // coordinates and not to those of the row it showed before.
            holder.gotoOilingButton.setOnClickListener(new NavigationClickListener(this, latitude, longitude));
            // An empty image URL loads the white_bg drawable instead, so a recycled row never
            // keeps the previous row's picture.
            if (!TextUtils.isEmpty(data.getHeadImg())) {
                GlideImageLoader.with(HuoYunApplication.getHuoYunApplicationContext())
                        .load(data.getHeadImg()).into(holder.oilingImage);
            } else {
                GlideImageLoader.with(HuoYunApplication.getHuoYunApplicationContext())
                        .load(Integer.valueOf(R.drawable.white_bg)).into(holder.oilingImage);
            }
        }

        /**
         * Both strings must be non-empty, must parse as doubles, and neither may equal 0. For
         * example, ("31.2", "121.5") is valid, ("31.2", "0") is not, and ("abc", "121.5") hits the
         * NumberFormatException branch and returns false.
         */
        private boolean isValidLocation(String latitude, String longitude) {
            boolean isValid = !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
            try {
                if (isValid) {
                    double lat = Double.parseDouble(latitude);
                    double lng = Double.parseDouble(longitude);
                    if (Double.compare(lat, 0) == 0 || Double.compare(lng, 0) == 0) {
                        isValid = false;
                    }
                }

            } catch (NumberFormatException e) {
                isValid = false;
                e.printStackTrace();
            }
            return isValid;
        }

        /**
         * Cache of the children views for a list item.
         */
        public static class ViewHolder {
            ImageView gotoOilingButton;
            ImageView oilingImage;
            TextView distanceView;
            TextView recommendReasonView;
            TextView stationNameView;
            LinearLayout gotoOilingTitle;
            TextView addressView;
            TextView priceNameView;
            TextView priceView;
            LinearLayout priceLayout;

            ViewHolder(View rowView) {
                gotoOilingButton = (ImageView) rowView.findViewById(R.id.iv_goto_oiling_button);
                oilingImage = (ImageView) rowView.findViewById(R.id.iv_oiling_image);
                distanceView = (TextView) rowView.findViewById(R.id.tv_distance);
                recommendReasonView = (TextView) rowView.findViewById(R.id.oiling_selectreason_view);
                stationNameView = (TextView) rowView.findViewById(R.id.oiling_name_view);
                gotoOilingTitle = (LinearLayout) rowView.findViewById(R.id.tv_goto_oiling_title);
                addressView = (TextView) rowView.findViewById(R.id.tv_distance_and_address);
                priceNameView = (TextView) rowView.findViewById(R.id.tv_price_name_01);
                priceView = (TextView) rowView.findViewById(R.id.tv_price_01);
                priceLayout = (LinearLayout) rowView.findViewById(R.id.ll_price_01);
            }

        }

        /**
         * Listens for taps on a row's navigation icon and routes them through the same ClickAspect
         * and ClickGuard path as OilingView, using the row's coordinates captured when the row was
         * bound.
         */
        public static class NavigationClickListener
        implements View.OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint = null;
        final OilingView.OilAdapter oilAdapter;
        final String lat;
        final String lng;
        static {
            NavigationClickListener.initJoinPoints();
        }
        /**
         * Runs once from the static block, before any onClick can use clickJoinPoint.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("OilingView.java", NavigationClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.views.OilingView$MyAdapter$1", "android.view.View", "v", "", "void"), 189);
        }
        public static final void aroundOnClick(NavigationClickListener this_, View view, JoinPoint joinPoint) {
            NavigationClickListener.aroundOnClickChecked(this_, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint)joinPoint);
        }

        /**
         * Uses the same gate as OilingView: the click runs if the guard's flag is set or the click
         * is not a fast click, and the flag is then cleared.
         */
        private static final void aroundOnClickChecked(NavigationClickListener this_, View view, JoinPoint joinPoint, ClickGuard clickGuard, ProceedingJoinPoint proceedingJoinPoint) {
                if (ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()) {
                    NavigationClickListener.onClick_aroundBody0(this_, view, proceedingJoinPoint);
                    ClickGuard.setClickAllowed(clickGuard, false);
                }
        }

        /**
         * The coordinate strings are stored exactly as given, even when isValidLocation rejected
         * them.
         */
        NavigationClickListener(OilingView.OilAdapter oilAdapter, String string, String string2) {
            this.oilAdapter = oilAdapter;
            this.lat = string;
            this.lng = string2;
        }

        private static final void onClick_aroundBody0(NavigationClickListener this_, View view, JoinPoint joinPoint) {
            // The adapter's Context must be an Activity, or this cast throws ClassCastException.
            // It comes from OilingView.getContext(), so the view must be inflated with an Activity
            // context.
            MapNavigator.openNavigation((Activity)this_.oilAdapter.context, this_.lat, this_.lng);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                // The click is routed through ClickAspect, which runs the closure.
                aspect.OnClickListener(new OpenMapClosure(args).linkClosureAndJoinPoint(69648));
            }
            catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
        }

        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T{
            throw (T) e;
        }

        }
    }
}
