/*
 * Builds the full driver card for one order. The constructor inflates common_driverinfo_full,
 * keeps its views and fills them from the order, so the order and its driver must be non-null by
 * then. Action entries come from DriverActionHelper.getActions, and their taps return through
 * onActionClick to handleAction with this card's DriverActionContext. Taps on the detail area and
 * on the collection icon each pass VdsAgent, ClickAspect and the ClickGuard check before a static
 * handleClick runs. The icon's listener reaches the card's order, activity and icon through its
 * card reference.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.constants.OrderEnum;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.eldabex.app.protocol.user.domain.bean.DriverBean;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.DriverActionLayout;

import java.text.DecimalFormat;
import java.util.List;

import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.DriverActionContext;
import unnamed.DriverActionHelper;
import unnamed.DriverCollectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.utils.AnalyticsTracker;

/**
 * 司机信息(完整样式)
 */
public class DriverInfoFullCardView extends LinearLayout implements View.OnClickListener, DriverActionLayout.ActionClickListener {

    /**
     * Built once in the static block and used by onClick to make each join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    TextView driverNameView;
    ImageView collectionIcon;
    TextView scoreView;
    TextView carNumberView;
    TextView carTypeView;
    TextView priceView;
    RelativeLayout driverInfoLayout;
    LinearLayout detailLayout;
    private  DriverActionLayout actionLayout;
    /**
     * Set once in the constructor and read by bindData, both click handlers and onActionClick; the
     * card is never rebound to a changed order.
     */
    OrderDetailsBean order;

    /**
     * One context and helper per card, shared by every action and detail tap, so any state the
     * context holds carries from one tap to the next.
     */
    private DriverActionContext actionContext;
    private DriverActionHelper actionHelper;
    /**
     * Always two decimals: 12.5 shows as "12.50" and 3 as "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    Activity activity;

    static {
        initStaticParts();
    }

    /**
     * Passes the click to clickAdvice with the shared ClickGuard instance; the cast throws
     * ClassCastException if the join point is not a ProceedingJoinPoint.
     */
    public static final void invokeClickAdvice(DriverInfoFullCardView view, View v, JoinPoint joinPoint) {
        clickAdvice(view, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DriverInfoFullCardView.java", DriverInfoFullCardView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverInfoFullCardView",
                "android.view.View", "v", "", "void"), 137);
    }

    // Runs the click body unless it is filtered out as a fast repeated click.
    private static final void clickAdvice(DriverInfoFullCardView view, View v, JoinPoint joinPoint,
                                          ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(view, v, proceedingJoinPoint);
            // Clearing the flag means the next click must pass the fast-click test unless the flag
            // is set true again.
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    /**
     * Takes an Activity because handleAction, showDetail and toggleCollect all receive it.
     * initViews must run before bindData, which writes into the views it finds.
     */
    public DriverInfoFullCardView(Activity activity, OrderDetailsBean order) {
        super(activity);
        this.activity = activity;
        this.order = order;
        initViews(activity);
        bindData();
    }

    private void initViews(Context context) {
        // attachToRoot true makes the layout's views children of this card, so the lookups below
        // succeed.
        LayoutInflater.from(context).inflate(R.layout.common_driverinfo_full, this, true);
        actionContext = new DriverActionContext();
        actionHelper = new DriverActionHelper();
        driverNameView = (TextView) findViewById(R.id.txtDriverName);
        priceView = (TextView)findViewById(R.id.price);
        collectionIcon = (ImageView) findViewById(R.id.ivCollectionDriver);
        scoreView = (TextView) findViewById(R.id.txtDriverScore);
        carNumberView = (TextView) findViewById(R.id.txtCarNumber);
        carTypeView = (TextView) findViewById(R.id.txtCarType);
        driverInfoLayout = (RelativeLayout)findViewById(R.id.rlDriverInfo);
        detailLayout = (LinearLayout) findViewById(R.id.detail);
        actionLayout = (DriverActionLayout) findViewById(R.id.action_l);
        actionLayout.setClickActionListener(this);
        // This card handles taps on the detail area itself; the collection icon gets its own
        // listener in bindData.
        detailLayout.setOnClickListener(this);

    }

    private void bindData() {
        driverNameView.setText(order.getDriverName());

        // DriverCollectManager sets the icon's look from the order, and CollectClickListener later
        // toggles it through the same manager.
        DriverCollectManager.getInstance().bindIcon(collectionIcon, order);
        collectionIcon.setOnClickListener(new CollectClickListener(this));

        // getDriver() is called several times here and must not be null; a score of 4.8 shows as
        // "4.8分".
        scoreView.setText(order.getDriver().getScore() + "分");
        // The car number view is made visible and resized only when a number exists; otherwise it
        // keeps its inflated visibility.
        if (!TextUtils.isEmpty(order.getDriver().getCarNum())) {
            carNumberView.setText(order.getDriver().getCarNum());
            carNumberView.setVisibility(VISIBLE);
            adjustTextSize(carNumberView,order);
        }

        DriverBean driver = order.getDriver();
        String carType = driver.getChexing();
        String carBody = driver.getLwh();
        if (!TextUtils.isEmpty(carBody)) {
            // A type "A" and body "B" give "A | B"; an empty body leaves the type alone.
            carType = carType + " | " + carBody;
        }
        carTypeView.setText(carType);
        priceView.setText(priceFormat.format(order.getRealPayPrice()));
        List<ActionItem> actionItems = actionHelper.getActions(order);
        // A null or empty list leaves the action layout as inflated, without calling
        // setActionItems.
        if (actionItems != null && actionItems.size() > 0) {
            actionLayout.setActionItems(actionItems);
        }
    }

    private void adjustTextSize(TextView carNumberView, OrderDetailsBean order) {
        int orderState = order.getOrderState();
        // The three states YJD, ZHWB and JIUWEI get 20sp; every other state gets 16sp.
        if(orderState == OrderEnum.ORDER_STATUS_YJD.getValue()||orderState == OrderEnum.ORDER_STATUS_ZHWB.getValue()|| orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()){
            carNumberView.setTextSize(20f);
        }else {
            carNumberView.setTextSize(16f);
        }
    }

    @Override
    public void onActionClick(ActionItem actionItem) {
        // Every action runs with this card's shared context, its activity and its order.
        actionHelper.handleAction(actionContext, activity, order, actionItem);
    }

    private static final void handleClick(DriverInfoFullCardView view, View v, JoinPoint joinPoint) {
        // Only the detail area has this card as its click listener here, so other ids reach
        // default and do nothing.
        switch (v.getId()){
            case R.id.detail:
                view.actionHelper.showDetail(view.activity, view.order);
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            // Reports to VdsAgent, then hands ClickAspect a closure holding this card, the view
            // and a fresh join point; the card's own handling is in handleClick behind
            // clickAdvice.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new FullCardClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Click listener for the collection icon of a DriverInfoFullCardView. It reads the card's order,
     * activity and icon through cardView, which the card's fields must expose.
     */
    public static class CollectClickListener implements View.OnClickListener {

        /**
         * This listener's own static part, built once in its static block.
         */
        private static JoinPoint.StaticPart clickStaticPart = null;
        /**
         * Back-reference used by handleClick to read the card's order, activity and collection
         * icon.
         */
        final DriverInfoFullCardView cardView;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("DriverInfoFullCardView.java", CollectClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverInfoFullCardView$CollectClickListener",
                    "android.view.View", "v", "", "void"), 93);
        }

        public static final void invokeClickAdvice(CollectClickListener listener, View view, JoinPoint joinPoint) {
            // Passes the click to clickAdvice with the shared ClickGuard instance and a
            // ProceedingJoinPoint cast of the join point.
            clickAdvice(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // Runs the click body unless it is filtered out as a fast repeated click.
        private static final void clickAdvice(CollectClickListener listener, View view, JoinPoint joinPoint,
                                              ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                handleClick(listener, view, proceedingJoinPoint);
                // The flag is cleared after each run, as in the card's own clickAdvice.
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        /**
         * Created in bindData with the card it serves.
         */
        CollectClickListener(DriverInfoFullCardView driverinfofullcardview) {
            this.cardView = driverinfofullcardview;
        }

        private static final void handleClick(CollectClickListener listener, View view, JoinPoint joinPoint) {
            // Logs the event with the order id, order state, -1 and extra state before collection
            // is toggled.
            AnalyticsTracker.getInstance().track("click_col_driver", listener.cardView.order.getOrderId(), listener.cardView.order.getOrderState(), -1, listener.cardView.order.getExtraState());
            DriverCollectManager.getInstance().toggleCollect(listener.cardView.activity, listener.cardView.collectionIcon, listener.cardView.order, false);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                // Same routing as the card's onClick: VdsAgent, then a ClickAspect closure holding
                // this listener, the view and a fresh join point.
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.OnClickListener(new CollectClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
