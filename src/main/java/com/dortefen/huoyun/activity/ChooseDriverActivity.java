/*
 * Runs the choose-driver screen for one order: it polls the server every five seconds for drivers
 * who grabbed the order, passes the list to a ChooseDriverFragment, and shows a countdown on a
 * progress wheel. The countdown starts only if the server's showFlag is nonzero. When ten or fewer
 * seconds remain it pops a one-time dialog for the fragment's selected driver, and confirming it
 * asks the server to assign that driver. When the countdown ends it asks the server for a default
 * driver and leaves for the order detail or the order list. A top-right menu opens a contact
 * dialog or the cancel flow, while closeActivity, openCancelOrder and onDestroy stop the polling
 * Runnable and the shared CountDownHelper through releaseResources.
 */
package com.dortefen.huoyun.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.listener.FragmentHost;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ActionItem;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CountDownConfig;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.DriverListBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.CloseDriverDetailEvent;
import com.dortefen.huoyun.fragment.ChooseDriverFragment;
import com.dortefen.huoyun.helper.BaseChooseDriverHelper;
import com.dortefen.huoyun.helper.BaseHelper;
import com.dortefen.huoyun.helper.ChooseDriverHelper;
import com.dortefen.huoyun.helper.DriverHelper;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.popup.ActionPopupWindow;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.CountDownHelper;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.ViewUtils;
import com.dortefen.huoyun.views.ProgressWheel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChooseDriverActivity extends BaseActivity implements FragmentHost, BaseChooseDriverHelper.IServiceChooseDriverReceived, BaseHelper.IServiceDataReceived {
    /**
     * Circular wheel that shows the remaining seconds as text and the elapsed share of the
     * countdown as a 0–360 progress value.
     */
    private ProgressWheel waitingProgress;
    private TextView hintText;
    private OrderBean order;
    private LinearLayout bottomLayout;
    private DriverListBean driverList;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Set the first time tryShowDriverDialog runs with ten or fewer seconds left, so the driver
     * dialog is offered at most once; after that each tick also rewrites the dialog's seconds
     * label.
     */
    private boolean dialogShown = false;
    /**
     * Key that onStepEvent matches before it treats the step arguments as a driver-selection
     * result.
     */
    public static String driverKey = "ADRIVER_KEY";
    /**
     * Total countdown length in seconds, 120 by default and replaced from ConfigPrefs in
     * startCountDown; the progress formula in updateCountDown divides by it.
     */
    private long countdownDuration = 120L;
    /**
     * Seconds left as last passed to updateCountDown; tryShowDriverDialog compares it with 10.
     */
    private long remainingTime = 120L;
    private final int initialFlag = 0;
    /**
     * Gate for marking the checked driver in the fragment; it starts true and is set true again
     * whenever a changed list is loaded.
     */
    private boolean needsUpdate = true;
    private ChooseDriverHelper chooseDriverHelper;
    private ChooseDriverFragment driverFragment;
    private OrderHelper orderHelper;
    private DriverHelper driverHelper;
    private TextView countTimeText;
    /**
     * Main-thread handler that drives the polling loop; releaseResources nulls it after removing
     * the pending task.
     */
    private Handler handler = new Handler();

    // 每5秒轮询一次抢单司机列表
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Each run sends one request and reposts itself, so the loop continues until
            // releaseResources removes the callback.
            openOrderList();
            handler.postDelayed(refreshTask, 5000);
        }
    };

    @Override
    protected void initContentView() {
        // Helpers are created here, before registerHandlers attaches this activity as their
        // listener.
        setContentView(R.layout.activity_choosedriver);
        fragmentManager = getSupportFragmentManager();
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        hintText = (TextView) findViewById(R.id.tv_hint);
        waitingProgress = (ProgressWheel) findViewById(R.id.waiting_progress);
        orderHelper = OrderHelper.newInstance();
        driverHelper = DriverHelper.newInstance();
        chooseDriverHelper = new ChooseDriverHelper();
        AnalyticsHelper.onEvent(ChooseDriverActivity.this, "UMENG_CHOOSEDRIVER_SHOW_ORNOT");
        AnalyticsHelper.onEvent(ChooseDriverActivity.this, "selectdriver");
        // The menu is built up front so showMoreMenu finds moreMenu non-null when the right button
        // is tapped.
        initMoreMenu();

    }

    @Override
    protected void onViewReady() {
        // The order comes from the starting intent and is needed by every request below; each
        // later use calls order.getOrderId().
        order = (OrderBean) getIntent().getSerializableExtra("order");
        // With badOrderFlag 1 no polling starts: updateCountDown(0) fills the wheel (for 120 s,
        // (120-0)*360/120 = 360) and the default driver is requested at once. In this path
        // driverFragment is still null, so tryShowDriverDialog only sets dialogShown and no dialog
        // appears.
        if (getIntent().getIntExtra("badOrderFlag", 0) == 1) {
            updateCountDown(0);
            chooseDefaultDriver();
        }else {
            // post runs the task on the next loop pass, so the first poll goes out right away and
            // later ones follow every 5000 ms.
            handler.post(refreshTask);
        }

    }

    private void openOrderList() {
        // The MD5 of the last loaded list travels with each poll; on the first poll there is no
        // list yet, so an empty string is sent.
        String oldMd5 = driverList == null ? "" : driverList.getSidMD5();
        driverHelper.getOrderGrabDrivers(order.getOrderId(), oldMd5).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResponse((String)o);
            }
            public void handleResponse(String response) throws Exception {
                // Success and server-side errors both arrive here as a parsed CommonBean; only
                // transport failures reach the error Consumer, which just shows a toast and lets
                // polling continue.
                CommonBean bean = RequestHelper.parseResponse(response);
                handleGrabDriversResult(bean);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
               handleError((Throwable)o);
            }
            public void handleError(Throwable throwable) throws Exception {
                ToastUtils.showToast(getResources().getString(R.string.fial_network));
            }
        });
    }

    @Override
    protected void registerHandlers() {
        // The right button's clicks arrive in onClickListener, and the three helpers report
        // results to this activity's callback methods.
        rightButton.setOnClickListener(this);
        driverHelper.setServiceDataListener(this);
        chooseDriverHelper.setmIServiceDataReceived(this);
        orderHelper.setServiceDataListener(this);
    }

    @Override
    protected void updateTitle() {
        leftButton.setVisibility(View.INVISIBLE);
        titleText.setText(getString(R.string.choose_driver_head_title));
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.choose_driver_head_more_opt));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.c666666));
    }

    /**
     * Left empty so the back key does nothing; the screen can only be left through the flows that
     * call finish.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void closeActivity() {
        // Resources are released before finish so no poll or countdown tick runs while the
        // activity is finishing.
        releaseResources();
        finish();
    }

    /**
     * Can run more than once (closeActivity, openCancelOrder, then onDestroy); the handler null
     * check makes later passes skip the callback removal, while the countdown stop call repeats
     * each time.
     */
    private void releaseResources() {
        if (handler != null) {
            // Removing the pending callback ends the self-reposting loop started in onViewReady.
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
        refreshTask = null;
        // CountDownHelper is a shared singleton, so this activity's countdown must be stopped
        // explicitly or its ticks would keep calling back into it.
        CountDownHelper.getInstance().stop(this);
    }

    @Override
    public void onServiceDataReceived(CommonBean bean) {
        // A null bean means the request produced no usable response, so only a network-failure
        // toast is shown.
        if (bean.isNull()) {
            ToastUtils.showToast(getResources().getString(R.string.net_work_fail));
        } else if (bean.urlEquals("api/guest/order/cancel")) {

        }
    }

    private void handleGrabDriversResult(CommonBean bean) {
        // Code 0 with data means a driver list was returned; a null bean shows a network toast,
        // and code 5 sends the user to the order detail instead.
        if (!bean.isNull() && bean.getCode() == 0) {
            try {
                JSONTokener data = bean.getData();
                JSONObject json = (JSONObject) data.nextValue();
                if (json != null) {
                    // Called on every successful poll, but startCountDown returns early once the
                    // bottom layout is visible, so the countdown is started only once.
                    startCountDown(json.optInt("showFlag"));//根据服务器下来的开关 控制倒计时是否显示
                    driverList = new DriverListBean(json);
                    // The fragment is created or refreshed only when the response marks the data
                    // as changed with "1"; otherwise the parsed list is still kept in driverList,
                    // so its MD5 goes out with the next poll.
                    if (TextUtils.equals("1", driverList.getNotifyDataChanged())) {
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // Looking up the fragment by the "driver" tag reuses an existing instance,
                        // for example one restored by the FragmentManager, instead of stacking a
                        // second one.
                        driverFragment = (ChooseDriverFragment) fragmentManager.findFragmentByTag("driver");
                        if (driverFragment == null) {
                            driverFragment = ChooseDriverFragment.newInstance(order, driverList);
                            // commitAllowingStateLoss lets the replace go through even if a poll
                            // result arrives after the activity state has been saved, where a
                            // plain commit would throw.
                            fragmentTransaction.replace(R.id.fragment_choosedriver, driverFragment, "driver").commitAllowingStateLoss();
                        } else {
                            driverFragment.onDriverListLoaded(driverList);
                        }
                        needsUpdate = true;
                    }
                }
            } catch (JSONException e) {
                Logger.info("tag", "e=" + e.getMessage());
            }
        } else if (bean.isNull()) {
            ToastUtils.showToast(getResources().getString(R.string.fial_network));
        } else if (bean.getCode() == 5) {
            // Code 5 leaves this screen for the order detail; openOrderDetail finishes the
            // activity, and onDestroy then stops polling.
            openOrderDetail(order.getOrderId());
        }
    }

    private void startCountDown(int showFlag) {
        // A showFlag of 0 keeps the countdown hidden, and a visible bottom layout means the
        // countdown is already running.
        if (showFlag == 0 || bottomLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // An optional server-configured hint replaces the layout's default text only when it is
        // non-empty.
        String choiceDriverText = ConfigPrefs.getInstance().getString("choiceDriverBelowText");
        if (!TextUtils.isEmpty(choiceDriverText)) hintText.setText(choiceDriverText);
        String countdowntime = ConfigPrefs.getInstance().getString("countdowntime", "120");
        // The configured length defaults to "120" seconds and must parse as an integer.
        countdownDuration = Integer.parseInt(countdowntime);
        CountDownConfig countDownConfig = new CountDownConfig(this).
                setDuration(countdownDuration).setTimeTickListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick value is cast to int and shown as the remaining seconds, which also
                // drives the dialog check in updateCountDown.
                updateCountDown((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // At the end the wheel is forced to 0 and the server is asked to pick a default
                // driver, which closes this screen either way.
                updateCountDown(0);
                chooseDefaultDriver();
            }
        });
        CountDownHelper.getInstance().start(countDownConfig);
        // Making the layout visible also serves as the marker that the early return at the top of
        // this method checks.
        if (bottomLayout.getVisibility() == View.GONE) {
            ViewUtils.setVisible(bottomLayout, View.VISIBLE);
        }
    }

    /**
     * Builds the legacy managed dialog with id 0 (the only id handled) from the DriverBean in
     * args; other ids return null. The platform creates a managed dialog once per id and reuses it
     * on later showDialog calls.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        if (id == 0) {

            final DriverBean driver = (DriverBean) args.getSerializable("driver");

            dialog = new Dialog(this, R.style.MyDialog);

            dialog.setCanceledOnTouchOutside(false);

            ViewGroup customView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_driverdialog, null);

            ImageView photo = (ImageView) customView.findViewById(R.id.img_photo);
            TextView name = (TextView) customView.findViewById(R.id.txt_drivername);
            TextView distance = (TextView) customView.findViewById(R.id.txt_driverdistance_dialog);
            TextView score = (TextView) customView.findViewById(R.id.txt_driverscore);
            TextView fen = (TextView) customView.findViewById(R.id.d_fen);
            TextView carType = (TextView) customView.findViewById(R.id.txt_carname);
            TextView points = (TextView) customView.findViewById(R.id.txt_dialog_point);
            TextView serivceTime = (TextView) customView.findViewById(R.id.txt_service_time);
            TextView txt_title = (TextView) customView.findViewById(R.id.txt_title);
            LinearLayout btn_ok = (LinearLayout) customView.findViewById(R.id.btn_ok);
            TextView txt_choosehim = (TextView) customView.findViewById(R.id.txt_choosehim);
            ImageView img_cdsj = (ImageView) customView.findViewById(R.id.dialog_img_cdsj);
            // Kept in a field so updateCountTimeText can keep writing the remaining seconds into
            // the open dialog.
            countTimeText = (TextView) customView.findViewById(R.id.txt_counttime);
            Button btn_cancle = (Button) customView.findViewById(R.id.btn_cancle);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Dismissed before the request so a second tap cannot send a second
                    // assignment.
                    dismissDialog(0);
                    // Asks the server to assign this driver to the order; the result comes back
                    // through onServiceChooseDriverReceived into handleDriverSelected.
                    chooseDriverHelper.chooseDriver(ChooseDriverActivity.this, UserHelper.newInstance().getUid(), driver.getSid() + "", order.getOrderId(), UserHelper.newInstance().getMobile(), 0, 0);
                    String carName = "";
                    int carSize = 0;
                    // The analytics event is sent only when the fragment exists and reports at
                    // least one driver, with a value such as "index 0,  size 3" for three drivers.
                    if (driverFragment != null) {
                        carName = "全部司机所在位置";
                        carSize = driverFragment.getDriverCount();
                    }
                    if (carSize > 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(carName, "index " + 0 + ",  size " + carSize);
                        AnalyticsHelper.onEventWithMap(ChooseDriverActivity.this, "choosedriver_num", map);
                    }
                }
            });
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissDialog(0);
                }
            });

            txt_choosehim.setText(getString(R.string.choosedriver_choose_him));
            btn_cancle.setText(getString(R.string.cancel));
            txt_title.setText(getString(R.string.iscancel_sysyem_choose_driver));
            GlideImageLoader.with(this)
                    .load(driver.getPhoto())
                    .placeholder(R.drawable.bjtx)
                    .error(R.drawable.bjtx)
                    .into(photo);

            name.setText(driver.getName());
            distance.setText(driver.getFormatedDistance());
            score.setText(driver.getScore() + "");

            if (TextUtils.isEmpty(driver.getCarName())) {
                carType.setVisibility(View.GONE);
            } else {
                carType.setText(driver.getCarName());
                carType.setVisibility(View.VISIBLE);
            }

            serivceTime.setText(driver.getFormatedServiceTime());
            if (!TextUtils.isEmpty(driver.getLevelPicUrl())) {
                GlideImageLoader.with(this).load(driver.getLevelPicUrl()).into(img_cdsj);
            }

            // A score equal to 0.0 is treated as "no score yet": the number is hidden and the unit
            // label shows the no-score text.
            if (ToastUtils.isEqual(driver.getScore(), 0.0f)) {
                score.setVisibility(View.GONE);
                fen.setText(getString(R.string.choosedriver_no_fen_now));
            } else {
                score.setVisibility(View.VISIBLE);
                fen.setText("分");
            }

            // Extra points are shown only for drivers flagged as fresh.
            if (driver.isFreshDriver()) {
                points.setText(driver.getFormatedPoints());
                points.setVisibility(View.VISIBLE);
            } else {
                points.setVisibility(View.GONE);
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.mystyle);
            dialog.setContentView(customView);
            // With cancel and outside touches off, the dialog closes only through its two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.right_btn) {
            showMoreMenu();
        }

    }

    private void chooseDefaultDriver() {
        // A loading indicator covers the request; both the success and the error handler hide it
        // before navigating.
        ToastUtils.showLoading(this);
        driverHelper.chooseDefaultDriver(UserHelper.newInstance().getUid(), UserHelper.newInstance().getMobile(), order.getOrderId()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
               handleResponse((String)o);
            }
            public void handleResponse(String response) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(response);
                // On success the user goes to the order detail and other screens receive the
                // close-driver-detail and order-state events; on any other result the router opens
                // the order list, and the activity closes in both cases.
                if (!bean.isNull() && bean.getCode() == 0) {
                    Intent intent = OrderDetailActivity.createIntent(ChooseDriverActivity.this, order.getOrderId(), "DriverChoose");
                    startActivity(intent);
                    closeActivity();
                    EventBusHelper.post2(new CloseDriverDetailEvent());
                    EventBusHelper.post2(new OrderStateChangeEvent(0));
                } else {
                    // A failed default choice still leaves the screen, routing to the order list
                    // instead of the detail.
                    SYRouter.getInstance().autoLink(ChooseDriverActivity.this, "/main/orderlist");
                    EventBusHelper.post2(new CloseDriverDetailEvent());
                    closeActivity();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
            handleError((Throwable)o);
            }
            // A transport error takes the same exit as a failed result, plus a network toast.
            public void handleError(Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
                ToastUtils.showToast(getResources().getString(R.string.fial_network));
                SYRouter.getInstance().autoLink(ChooseDriverActivity.this, "/main/orderlist");
                EventBusHelper.post2(new CloseDriverDetailEvent());
                closeActivity();
            }
        });
    }

    /**
     * Last progress value sent to the wheel, in the 0–360 range.
     */
    private int progress = 0;

    /**
     * Central tick handler: it records the seconds, redraws the wheel, updates the dialog label
     * once the dialog has been offered, and then checks whether to offer it.
     */
    private void updateCountDown(int second) {
        remainingTime = second;
        waitingProgress.setText(second + "");
        // Elapsed share of a full circle, computed in long arithmetic: with a duration of 120 and
        // 30 seconds left, (120-30)*360/120 = 270.
        progress = (int) (((countdownDuration - second)) * 360l / countdownDuration);
        waitingProgress.setProgress(progress);
        // The label is written only after the dialog has been offered, because countTimeText is
        // set when the dialog is created.
        if (dialogShown) {
            updateCountTimeText(second);
        }
        tryShowDriverDialog();
    }

    private void updateCountTimeText(int second) {
        if (countTimeText != null) {
            countTimeText.setText("(" + second + "秒)");
        }
    }

    private void showDriverDialog(DriverBean driver) {
        if (driver != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("driver", driver);
            // A finishing activity cannot show a dialog, so the call is skipped; a null driver
            // also shows nothing.
            if (!this.isFinishing()) showDialog(0, bundle);
        }
    }

    private void tryShowDriverDialog() {
        // Fires the first time the remaining time is at or below 10 seconds; dialogShown is set
        // even when no driver was available, so no second attempt is made.
        if (remainingTime <= 10 && !dialogShown) {
            showDriverDialog(driverFragment != null ? driverFragment.getSelectedDriver() : null);
            dialogShown = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastUtils.onResumed(this);
    }

    @Override
    protected void onDestroy() {
        // Final cleanup for every exit, including paths that call finish without releasing
        // resources first.
        releaseResources();
        GlideImageLoader.with(this).clear(this);
        super.onDestroy();
    }

    /**
     * Opens the plain order detail, finishes, and broadcasts an order state change with
     * initialFlag (0), the same value chooseDefaultDriver posts.
     */
    private void openOrderDetail(String orderid) {
        Intent intent = OrderDetailActivity.createIntent(ChooseDriverActivity.this, orderid);
        startActivity(intent);
        finish();
        EventBusHelper.post2(new OrderStateChangeEvent(initialFlag));
    }

    /**
     * Result of a driver choice reported by ChooseDriverHelper, forwarded to the same handler that
     * onStepEvent uses.
     */
    @Override
    public void onServiceChooseDriverReceived(CommonBean bean, int oldDriverIndex, int newDriverIndex) {
        handleDriverSelected(bean, oldDriverIndex, newDriverIndex);

    }

    @Override
    public void onStepEvent(String key, Object... args) {
        // Step events are used only for this key with exactly three arguments of types CommonBean,
        // Integer and Integer; anything else is ignored.
        if (driverKey.equals(key) && args.length == 3 && args[0] instanceof CommonBean && args[1] instanceof Integer && args[2] instanceof Integer) {
            handleDriverSelected((CommonBean) args[0], (Integer) args[1], (Integer) args[2]);

        }
    }

    public void handleDriverSelected(CommonBean bean, int oldDriverIndex, int newDriverIndex) {
        // Only the driver-selected endpoint is handled; results from other URLs are dropped here.
        if (bean.urlEquals("api/guest/order/driver/selected")) {
            // The checked mark moves from the old index to the new one only when the fragment and
            // its list are already loaded.
            if (driverFragment != null && driverFragment.driverList != null && needsUpdate) {
                driverFragment.setDriverChecked(oldDriverIndex, newDriverIndex);
            }
            // The confirmation dialog is shown whether or not the list could be updated.
            DialogManager.getInstance().showCommonDialog(this, "", getString(R.string.choosedriverresult1), getString(R.string.mainpage_hydialog_known), null);
        }
    }
    private ActionPopupWindow moreMenu = null;
    /**
     * Shows the menu as a dropdown under the right button, shifted 64 dp left and 15 dp up;
     * PopupWindow instances go through VdsAgent so the analytics SDK records the display.
     */
    private void showMoreMenu() {
        //更多
        if (null != moreMenu) {
            ActionPopupWindow popup = moreMenu;
            View anchorView = rightButton;
            int xOffset = -ToastUtils.dp2px(this, 64);
            int yOffset = -ToastUtils.dp2px(this,15);
            if (popup instanceof PopupWindow) {
                VdsAgent.showAsDropDown((PopupWindow) popup, anchorView, xOffset, yOffset);
            } else {

                popup.showAsDropDown(anchorView, xOffset, yOffset);
            }
        }
    }
    private void initMoreMenu() {
        // Menu positions follow the order of the items from buildMenuItems: 0 is the contact
        // entry, 1 is cancel order.
        moreMenu = new ActionPopupWindow(this,buildMenuItems()) ;
        moreMenu.setOnActionClickListener(new ActionPopupWindow.OnActionClickListener() {
            @Override
            public void onActionSelected(int position) {
                // Position 0 opens the contact dialog for this order, and position 1 starts the
                // cancel confirmation.
                if(position == 0){
                    ToastUtils.showContactDialog(ChooseDriverActivity.this,"", "反选司机页",order.getOrderId(),getString(R.string.phone));
                }else if(position == 1 ) {
                    showCancelOrderDialog();
                }

            }
        });

    }

    /**
     * The order of the adds sets the positions that the menu listener matches on.
     */
    private List<ActionItem> buildMenuItems() {
        ArrayList<ActionItem> itemList = new ArrayList<ActionItem>() {{
            add(new ActionItem(0, R.drawable.complaint_icon, getResources().getString(R.string.user_lincs)));
            add(new ActionItem(1, R.drawable.icon_order_cancel, getResources().getString(R.string.canclebtn)));
        }};
        return itemList;
    }
    private void showCancelOrderDialog() {
        AnalyticsHelper.onEventWithParam(this, "UMENG_ORDER_CANCEL_CLICK", "取消订单", "反选司机页面");
        String driver = getString(R.string.cancel_alert_choose_driver_has_driver_content);

        String cancelContent = getString(R.string.cancel_alert_no_driver_title);
        String noString = getString(R.string.cancel_alert_choose_driver_no);
        String yesString = getString(R.string.cancel_alert_no_driver_yes);
        // The "yes" text goes with the negative listener that actually cancels, while the "no"
        // text goes with the positive listener that only logs the "wait" choice.
        DialogManager.getInstance().showCancelOrderTipDialog(this, cancelContent, driver, R.drawable.tip, yesString, new DialogManager.NegativeButtonListener() {

            @Override
            public void onNegativeButtonClicked(String drawable) {

                AnalyticsHelper.onEventWithParam(ChooseDriverActivity.this, "UMENG_ORDER_CANCEL_OK_CLICK", "取消订单", "反选司机页面");
                // Cancellation runs only after the user confirms in this dialog.
                cancelOrder();

            }
        }, noString, new DialogManager.PositiveButtonListener() {

            @Override
            public void onPositiveButtonClicked(String drawable) {

                // Choosing to wait only records an analytics event and keeps the screen and its
                // polling running.
                AnalyticsHelper.onEventWithParam(ChooseDriverActivity.this, "UMENG_ORDER_CANCEL_WAIT_CLICK", "再等等", "反选司机页面");

            }
        });
    }

    private void cancelOrder() {

        // The response code chooses where the user goes; a null bean shows a network toast and the
        // user stays on this screen.
        orderHelper.cancleOrder(this, getString(R.string.user_cancel_inordersending), order.getOrderId()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
               handleResponse((String)o);
            }
            public void handleResponse(String response) throws Exception {
                ToastUtils.hideLoading();
                CommonBean bean = RequestHelper.parseResponse(response);
                if (!bean.isNull()) {
                    // Server codes handled: 5 returns to the order detail, 0 opens the
                    // cancel-reason screen, 26 shows a failure toast and returns to the detail,
                    // and any other code only shows a toast.
                    switch (bean.getCode()) {
                        // Code 5 leads to the order detail, the same target used when a poll
                        // returns 5.
                        case 5:
                            backToOrderDetail();
                            break;
                        // The response's data string is passed on to the cancel screen as its
                        // reason argument.
                        case 0:
                            ToastUtils.showToast(getString(R.string.cancel_order_reason_str7));
                            openCancelOrder(bean.getDataString());
                            break;
                        // Code 26 shows its own failure message and then leaves for the order
                        // detail.
                        case 26:
                            ToastUtils.showToast(getString(R.string.faild_commitCancelorder));
                            backToOrderDetail();
                            break;

                        // Unknown codes keep the user here with a generic cancel-failed toast.
                        default:
                            ToastUtils.showToast(getString(R.string.faild_cancelolder));
                            break;
                    }
                } else {
                    ToastUtils.showToast(ChooseDriverActivity.this, getString(R.string.net_work_fail));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
            handleError((Throwable)o);
            }
            // A transport error only hides the loading indicator; no message is shown and the user
            // stays on this screen.
            public void handleError(Throwable throwable) throws Exception {
                ToastUtils.hideLoading();
            }
        });
    }

    /**
     * Finishes without calling releaseResources, so polling and the countdown are stopped later by
     * onDestroy.
     */
    private void backToOrderDetail() {
        Intent intent = OrderDetailActivity.createIntent(this, order.getOrderId());
        startActivity(intent);
        finish();
    }

    /**
     * Opens the cancel screen with the given reason string, releasing resources first so no poll
     * or tick runs in between.
     */
    private void openCancelOrder(String reason) {
        Intent intent = CancelOrderActivity.newIntent(ChooseDriverActivity.this, order.getOrderId(),
                2, reason);
        // If CancelOrderActivity.newIntent returns null, the order detail opens instead, so the
        // user always lands on another screen.
        startActivity(intent == null ? OrderDetailActivity.createIntent(this, order.getOrderId()) : intent);
        releaseResources();
        finish();

    }
}
