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

/**
 * Header with the "now" and reservation tabs and the common-route entry. It talks to the rest of
 * the page only through eventBus keys.
 */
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

        // A stored value of 2 selects reservation. Any other value, including unset, selects
        // "now".
        if (AppPrefs.getInstance().getInt("current_order_type") == 2) {
            tvOrder.setSelected(true);
            tvNow.setSelected(false);
            setOrderTimeRedLine(false);
        } else {
            tvNow.setSelected(true);
            tvOrder.setSelected(false);
            setOrderTimeRedLine(true);
        }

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

        // Payload 1 selects "now", sets time mode 0 and clears the reservation time in
        // AddressCache. Any other integer only switches the tab display. A non-Integer payload
        // throws ClassCastException.
        eventBus.observe("use_car_time_change2_quick").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                handleUseCarTimeChange((Integer) object);
            }

            public void handleUseCarTimeChange(Integer objct) throws Exception {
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
                    tvNow.setSelected(false);
                    setOrderTimeRedLine(false);
                    tvNow.setTextSize(13);
                    tvOrder.setTextSize(14);
                }
            }
        });

        // An empty "dateTime" reverts to "now" by sending 1 on the key handled above. Otherwise it
        // stores time mode 1 and the time, and shows the formatted time on the tab.
        eventBus.observe("time_change_ok_key").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                if (object instanceof Bundle) {
                    AnalyticsTracker.getInstance().trackEvent("click_rese_time", "page_type", "b_order_homepage");
                    Bundle bundle = (Bundle) object;
                    String s_time = bundle.getString("dateTime");

                    if (tvOrder != null) {
                        if (TextUtils.isEmpty(s_time)) {
                            tvOrder.setText("预约");
                            eventBus.send("use_car_time_change2_quick", 1);

                        } else {
                            AddressCache.getInstance().setTimeMode(1);
                            AddressCache.getInstance().setReservationTime(s_time);
                            tvOrder.setText(formatOrderTime(s_time));
                        }
                    }
                }
            }
        });

        // Cancelling the time picker always reverts to "now".
        eventBus.observe("time_change_cancel_key").subscribe(new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                eventBus.send("use_car_time_change2_quick", 1);
            }
        });

        tvNow.setOnClickListener(new MainCardTopView$5(this));

        tvOrder.setOnClickListener(new MainCardTopView$6(this));

        tvCommonUse.setOnClickListener(new MainCardTopView$7(this));
    }

    /**
     * requestCode is passed unchanged to the login page navigation.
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
        eventBus.send("intent_to_common_address", "");
    }

    public void onCarTypeChanged(CarTypeDetailBean carTypeDetailBean) {
        // Pool car types hide the tabs but keep their space (INVISIBLE), and force "now".
        if (carTypeDetailBean != null && carTypeDetailBean.getPacketCarFlag() == APPConfig.TYPE_POOL) {
            llNowOrder.setVisibility(View.INVISIBLE);
            eventBus.send("use_car_time_change2_quick", 1);
        } else {
            llNowOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one underline is visible at a time. INVISIBLE keeps the layout from shifting.
     */
    final void setOrderTimeRedLine(boolean isNowChoose) {
        lineNow.setVisibility(isNowChoose ? View.VISIBLE : View.INVISIBLE);
        lineOrder.setVisibility(isNowChoose ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Input must be "yyyy-MM-dd HH:mm". Output shows month, day, weekday name and time, and the
     * weekday name depends on locale.
     */
    private String formatOrderTime(String time) {
        return ToastUtils.convertDateFormat(time, "yyyy-MM-dd HH:mm", "MM月dd日 EEEE HH:mm");
    }
}
