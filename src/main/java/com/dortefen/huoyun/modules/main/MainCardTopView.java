/*
 * Builds the top card of the order page: a "now" tab, a reservation tab and a common-route button,
 * kept in step through a WhiteBoard event bus. The key "use_car_time_change2_quick" carries 1 for
 * now and any other Integer for reservation. The view sends that key (on tab taps, on an empty or
 * cancelled time choice and on a pool car type) and also receives it to set selection, underline,
 * text sizes and the time kept in AddressCache. A confirmed reservation time arrives as a Bundle
 * and is stored and shown in short form. Each listener reports the tap to analytics and passes a
 * ClickGuard check before its handler runs.
 */
package com.dortefen.huoyun.modules.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.app.protocol.user.constants.APPConfig;
import com.dortefen.huoyun.web.WebBundleBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.event.WhiteBoard;
import unnamed.AddressCache;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.utils.AppPrefs;
import io.reactivex.functions.Consumer;
import com.dortefen.huoyun.utils.ToastUtils;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.helper.UserHelper;

public class MainCardTopView extends RelativeLayout {

    protected WhiteBoard eventBus;
    protected View rootView;
    private Activity activity;
    private RelativeLayout llNowOrder;
    TextView tvNow;
    TextView tvOrder;
    private View lineNow;
    private View lineOrder;
    private TextView tvCommonUse;

    /**
     * initViews must come before bindEvents, which sets listeners on the views that initViews
     * finds.
     */
    public MainCardTopView(Activity context, WhiteBoard eventBus) {
        super(context);
        this.eventBus = eventBus;
        this.activity = context;
        initViews();
        bindEvents();
    }

    protected void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_main_card_top, this, true);

        llNowOrder = (RelativeLayout) rootView.findViewById(R.id.ll_now_order);
        tvNow = (TextView) rootView.findViewById(R.id.tv_now);
        tvOrder = (TextView) rootView.findViewById(R.id.tv_order);
        lineNow = rootView.findViewById(R.id.lineNow);
        lineOrder = rootView.findViewById(R.id.lineOrder);

        tvCommonUse = (TextView) rootView.findViewById(R.id.tv_common_use);

        // A stored order type of 2 restores the reservation tab; any other value selects now.
        if (AppPrefs.getInstance().getInt("current_order_type") == 2) {
            tvOrder.setSelected(true);
            tvNow.setSelected(false);
            setOrderTimeRedLine(false);
        } else {
            tvNow.setSelected(true);
            tvOrder.setSelected(false);
            setOrderTimeRedLine(true);
        }

        // Only CarTypeDetailBean payloads change tab visibility; any exception in this handler is
        // printed rather than passed on.
        eventBus.observe("cartype_change_key").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                try {
                    if (object instanceof CarTypeDetailBean) {
                        onCarTypeChanged((CarTypeDetailBean) object);
                    }
                    if ("cartype_change_key".contentEquals("cartype_change_key_quick")) {
                        tvCommonUse.setVisibility(View.GONE);
                    } else {
                        tvCommonUse.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindEvents() {

        eventBus.observe("use_car_time_change2_quick").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                // The payload is cast to Integer, so a payload of any other type fails the cast
                // here.
                handleUseCarTimeChange((Integer) object);
            }

            public void handleUseCarTimeChange(Integer objct) throws Exception {
                // 1 selects now and clears the reservation: time mode 0, an empty cached time and
                // the reset label. The chosen tab gets text size 14 and the other gets 13.
                if (objct.intValue() == 1) {
                    tvNow.setSelected(true);
                    tvOrder.setSelected(false);
                    setOrderTimeRedLine(true);
                    AddressCache.getInstance().setTimeMode(0);
                    AddressCache.getInstance().setReservationTime("");
                    tvNow.setTextSize(14);
                    tvOrder.setTextSize(13);
                    tvOrder.setText("预约");
                } else {
                    //当预约发车被选，立即发车不选中
                    tvOrder.setSelected(true);
                    // This branch leaves AddressCache untouched; the mode and time are set only
                    // when a time is confirmed.
                    tvNow.setSelected(false);
                    setOrderTimeRedLine(false);
                    tvNow.setTextSize(13);
                    tvOrder.setTextSize(14);
                }
            }
        });

        eventBus.observe("time_change_ok_key").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                if (object instanceof Bundle) {
                    AnalyticsTracker.getInstance().trackEvent("click_rese_time", "page_type", "b_order_homepage");
                    Bundle bundle = (Bundle) object;
                    // "dateTime" is expected as "yyyy-MM-dd HH:mm" text, the input format that
                    // formatOrderTime converts from.
                    String s_time = bundle.getString("dateTime");

                    if (tvOrder != null) {
                        // An empty time falls back to now by sending 1, which runs the handler
                        // above and clears the cached time.
                        if (TextUtils.isEmpty(s_time)) {
                            tvOrder.setText("预约");
                            eventBus.send("use_car_time_change2_quick", 1);

                        } else {
                            // Mode 1 and the raw time string are cached; only the label shows the
                            // formatted form.
                            AddressCache.getInstance().setTimeMode(1);
                            AddressCache.getInstance().setReservationTime(s_time);
                            tvOrder.setText(formatOrderTime(s_time));
                        }
                    }
                }
            }
        });

        eventBus.observe("time_change_cancel_key").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                // Cancelling the picker always returns to now, whichever tab was selected.
                eventBus.send("use_car_time_change2_quick", 1);
            }
        });

        tvNow.setOnClickListener(new NowClickListener(this));

        tvOrder.setOnClickListener(new ReservationClickListener(this));

        tvCommonUse.setOnClickListener(new CommonRouteClickListener(this));
    }

    /**
     * Routes to the login page with a WebBundleBean under "webkey" built from two string
     * resources, and passes requestCode through so that the result can be matched.
     */
    public void startLogin(int requestCode) {
        Bundle bundle = new Bundle();
        WebBundleBean webBundleBean = new WebBundleBean(activity.getString(R.string.login_text),
                activity.getString(R.string.morefragment_login_text));
        webBundleBean.setLoginfrom("more_fragment");
        bundle.putSerializable("webkey", webBundleBean);
        SYRouter.getInstance().autoLink(activity, "/login/loginPage", bundle, requestCode);
    }

    public void gotoCommonAddress() {
        // Only posts the event with an empty payload; any navigation is left to its observers.
        eventBus.send("intent_to_common_address", "");
    }

    public void onCarTypeChanged(CarTypeDetailBean carTypeDetailBean) {
        // A pool car type hides the tabs with INVISIBLE, which keeps their space, and forces now.
        // A null bean or any other type shows them.
        if (carTypeDetailBean != null && carTypeDetailBean.getPacketCarFlag() == APPConfig.TYPE_POOL) {
            llNowOrder.setVisibility(View.INVISIBLE);
            eventBus.send("use_car_time_change2_quick", 1);
        } else {
            llNowOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one underline is visible: under now when the argument is true, under reservation
     * when it is false.
     */
    final void setOrderTimeRedLine(boolean isNowChoose) {
        lineNow.setVisibility(isNowChoose ? View.VISIBLE : View.INVISIBLE);
        lineOrder.setVisibility(isNowChoose ? View.INVISIBLE : View.VISIBLE);
    }

    private String formatOrderTime(String time) {
        // Turns "yyyy-MM-dd HH:mm" text into month, day, full weekday name and time.
        return ToastUtils.convertDateFormat(time, "yyyy-MM-dd HH:mm", "MM月dd日 EEEE HH:mm");
    }

    /**
     * Handles taps on the now tab. onClick reports the tap to analytics, then hands a join point
     * and a closure to ClickAspect, and rethrows any failure as it is.
     */
    public static class NowClickListener implements View.OnClickListener {

        static {
            makeJoinPoints();
        }


        /**
         * This is the card whose views and bus the static handlers work on.
         */
        final MainCardTopView cardView;

        @Instrumented
        @Override
        public void onClick(View v) {
            try {
                VdsAgent.onClick((View.OnClickListener)this,v);

                // The join point is built from staticPart, which the static block fills when the
                // class is initialised.
                JoinPoint joinPoint = Factory.makeJP(staticPart,this, this,v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspect.OnClickListener(new ClickClosureNow(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }



        private static final void handleNowClick(NowClickListener instance, View v, JoinPoint joinPoint) {
            // Does nothing when now is already selected, so repeated taps send no event.
            if (!instance.cardView.tvNow.isSelected()) {
                AnalyticsTracker.getInstance().trackClick("click_now");
                instance.cardView.tvNow.setSelected(true);
                instance.cardView.tvOrder.setSelected(false);
                instance.cardView.setOrderTimeRedLine(true);
                instance.cardView.eventBus.send("use_car_time_change2_quick", 1);
            }
        }

        public static final void clickAspect(NowClickListener instance, View v, JoinPoint joinPoint) {
            final ClickGuard aspectOf = ClickGuard.aspectOf();
            // The cast requires the passed join point to be a ProceedingJoinPoint; a plain
            // JoinPoint fails here.
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            clickAspectChecked(instance, v,joinPoint, aspectOf, proceedingJoinPoint);
        }

        private static final void clickAspectChecked(NowClickListener instance, View v, JoinPoint joinPoint, ClickGuard aspectOf, ProceedingJoinPoint joinPointWrapper) {
            // The handler runs when the guard still allows clicks or the tap is not fast. After
            // that the allowed flag is cleared, so the next tap passes only if isFastClick is
            // false, unless something sets the flag again.
            if (ClickGuard.isClickAllowed(aspectOf) || !ClickGuard.isFastClick()) {
                handleNowClick(instance, v, joinPointWrapper);
                ClickGuard.setClickAllowed(aspectOf, false);
            }
        }

        private static void makeJoinPoints()
        {
            Factory makeJoinPointFactory = new Factory("MainCardTopView.java", NowClickListener.class);
            staticPart = makeJoinPointFactory.makeSJP("method-execution", makeJoinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.main.MainCardTopView$NowClickListener", "android.view.View", "v", "", "void"), 186);
        }

        NowClickListener(MainCardTopView outer)
        {
            cardView = outer;
        }

        // Lets a checked throwable pass out of onClick unchanged
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * Declared without an initializer, so the value stored by the static block above is kept;
         * adding "= null" would overwrite it after the block runs.
         */
        private static JoinPoint.StaticPart staticPart;
    }

    public static class ReservationClickListener implements View.OnClickListener {

        static {
            makeJoinPoints();
        }


        final MainCardTopView cardView;

        @Instrumented
        @Override
        public void onClick(View v) {
            try {
                VdsAgent.onClick((View.OnClickListener)this,v);

                JoinPoint joinPoint = Factory.makeJP(staticPart,this, this,v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspect.OnClickListener(new ClickClosureReservation(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Unlike the now tab, this runs on every tap that passes the guard, so each one sends 2
         * even when reservation is already selected.
         */
        private static final void handleReservationClick(ReservationClickListener instance, View v, JoinPoint joinPoint) {
            AnalyticsTracker.getInstance().trackClick("click_reservation");
            instance.cardView.tvOrder.setSelected(true);
            instance.cardView.tvNow.setSelected(false);
            instance.cardView.setOrderTimeRedLine(false);
            instance.cardView.eventBus.send("use_car_time_change2_quick", 2);
        }

        public static final void clickAspect(ReservationClickListener instance, View v, JoinPoint joinPoint) {
            final ClickGuard aspectOf = ClickGuard.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            clickAspectChecked(instance, v,joinPoint,aspectOf,proceedingJoinPoint);
        }

        private static final void clickAspectChecked(
                ReservationClickListener arguments,
                View v,
                JoinPoint joinPoint, ClickGuard aspectOf, ProceedingJoinPoint joinPointWrapper)
        {
            // Uses the same guard rule as the now listener: allowed flag or a non-fast tap, then
            // the flag is cleared.
            if (ClickGuard.isClickAllowed(aspectOf) || !ClickGuard.isFastClick()) {
                handleReservationClick(arguments, v, joinPointWrapper);
                ClickGuard.setClickAllowed(aspectOf, false);
            }
        }

        private static void makeJoinPoints() {
            Factory makeJoinPointFactory = new Factory("MainCardTopView.java", ReservationClickListener.class);
            staticPart = makeJoinPointFactory.makeSJP(
                    "method-execution",
                    makeJoinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.main.MainCardTopView$ReservationClickListener", "android.view.View", "v", "", "void"),
                    198);
        }

        ReservationClickListener(MainCardTopView outer)
        {
            cardView = outer;
        }

        // Lets a checked throwable pass out of onClick unchanged
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * As in NowClickListener, this field must stay without an initializer, or the static
         * block's value would be overwritten.
         */
        private static JoinPoint.StaticPart staticPart;
    }

    public static class CommonRouteClickListener implements View.OnClickListener {

        static {
            makeJoinPoints();
        }


        final MainCardTopView cardView;

        @Instrumented
        @Override
        public void onClick(View v) {
            try {
                VdsAgent.onClick((View.OnClickListener)this,v);

                JoinPoint joinPoint = Factory.makeJP(staticPart,this, this,v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, v, joinPoint};
                aspect.OnClickListener(new ClickClosureCommonRoute(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }


        /**
         * Logged-out users are sent to login with request code 13; logged-in users post
         * "intent_to_common_address". Both cases are tracked first.
         */
        private static final void handleCommonRouteClick(CommonRouteClickListener instance, View v, JoinPoint joinPoint) {
            AnalyticsTracker.getInstance().trackEvent("click_comm_route", "page_type", "b_order_homepage");
            if (!UserHelper.newInstance().isLogin()) {
                instance.cardView.startLogin(13);
            } else {
                instance.cardView.gotoCommonAddress();
            }
        }

        public static final void clickAspect(CommonRouteClickListener instance, View v, JoinPoint joinPoint) {
            final ClickGuard aspectOf = ClickGuard.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            clickAspectChecked(instance, v,joinPoint,aspectOf,proceedingJoinPoint);
        }

        private static final void clickAspectChecked(
                CommonRouteClickListener arguments,
                View v,
                JoinPoint joinPoint, ClickGuard aspectOf, ProceedingJoinPoint joinPointWrapper)
        {
            // Uses the same guard rule as the other two listeners, so a fast second tap is dropped
            // once the allowed flag is cleared.
            if (ClickGuard.isClickAllowed(aspectOf) || !ClickGuard.isFastClick()) {
                handleCommonRouteClick(arguments, v, joinPointWrapper);
                ClickGuard.setClickAllowed(aspectOf, false);
            }
        }

        private static void makeJoinPoints() {
            Factory makeJoinPointFactory = new Factory("MainCardTopView.java", CommonRouteClickListener.class);
            staticPart = makeJoinPointFactory.makeSJP(
                    "method-execution",
                    makeJoinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.main.MainCardTopView$CommonRouteClickListener", "android.view.View", "v", "", "void"),
                    208);
        }

        CommonRouteClickListener(MainCardTopView outer)
        {
            cardView = outer;
        }

        // Lets a checked throwable pass out of onClick unchanged
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        private static JoinPoint.StaticPart staticPart;
    }
}
