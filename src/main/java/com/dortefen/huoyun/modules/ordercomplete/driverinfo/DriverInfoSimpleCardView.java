/*
 * Builds the compact driver card. The constructor stores the order, activity and ExpandListener,
 * then inflates common_driverinfo_simple and, when the order is non-null, shows the car number,
 * formatted price and action entries from DriverActionHelper. Taps on the simple_to_fullview area
 * pass VdsAgent, ClickAspect and the ClickGuard check before handleClick asks the ExpandListener
 * to expand. Action taps return through onActionClick to handleAction with this card's context.
 */
package com.dortefen.huoyun.modules.ordercomplete.driverinfo;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;
import com.eldabex.app.protocol.user.domain.bean.OrderDetailsBean;
import com.dortefen.huoyun.R;

import java.text.DecimalFormat;
import java.util.List;

import com.dortefen.huoyun.aop.ClickGuard;
import unnamed.DriverActionContext;
import unnamed.DriverActionHelper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 司机信息(简易样式)
 */
public class DriverInfoSimpleCardView extends ConstraintLayout implements View.OnClickListener, DriverActionSimpleLayout.ActionClickListener {

    /**
     * Built once in the static block; onClick makes a join point from it on every click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    private RelativeLayout fullViewLayout;
    private TextView carNumberView;
    private TextView priceView;
    private DriverActionSimpleLayout actionLayout;
    private OrderDetailsBean order;
    private Activity activity;
    private DriverActionContext actionContext;
    private DriverActionHelper actionHelper;
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * May be null; handleClick checks before calling it.
     */
    private ExpandListener listener;

    static {
        initStaticParts();
    }

    public interface  ExpandListener{
        void onSimpleCardClick();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DriverInfoSimpleCardView.java", DriverInfoSimpleCardView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverInfoSimpleCardView",
                "android.view.View", "v", "", "void"), 89);
    }

    /**
     * Passes the click to clickAdvice with the shared ClickGuard instance; the cast throws
     * ClassCastException if the join point is not a ProceedingJoinPoint.
     */
    public static final void invokeClickAdvice(DriverInfoSimpleCardView view, View v, JoinPoint joinPoint) {
        clickAdvice(view, v, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body unless it is filtered out as a fast repeated click.
    private static final void clickAdvice(DriverInfoSimpleCardView view, View v, JoinPoint joinPoint,
                                          ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            handleClick(view, v, proceedingJoinPoint);
            // After a run the flag is cleared, so the next click must pass the fast-click test.
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    /**
     * Fields are set before initViews because initViews reads order to fill the views.
     */
    public DriverInfoSimpleCardView(Activity activity, OrderDetailsBean order , ExpandListener listener) {
        super(activity);
        this.activity = activity;
        this.order = order;
        this.listener = listener;
        initViews(activity);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_driverinfo_simple, this, true);
        actionContext = new DriverActionContext();
        actionHelper = new DriverActionHelper();
        carNumberView = (TextView) findViewById(R.id.car_number);
        priceView = (TextView) findViewById(R.id.price);
        fullViewLayout = (RelativeLayout) findViewById(R.id.simple_to_fullview);
        fullViewLayout.setOnClickListener(this);
        actionLayout = (DriverActionSimpleLayout) findViewById(R.id.action_l);
        actionLayout.setClickActionListener(this);

        // A null order leaves the views as inflated; a non-null order must have a driver.
        if (order != null) {
            carNumberView.setText(order.getDriver().getCarNum());
            // "0.00" gives two decimals, so 7 shows as "7.00".
            priceView.setText(priceFormat.format(order.getRealPayPrice()));
            List<ActionItem> actionItems = actionHelper.getActions(order);
            // A null or empty list skips setActions, so the action layout keeps its inflated
            // visibility.
            if (actionItems != null && actionItems.size() > 0) {
                actionLayout.setActions(actionItems);
            }
        }
    }

    @Override
    public void onActionClick(ActionItem actionItem) {
        // Every action runs with this card's shared context, activity and order.
        actionHelper.handleAction(actionContext, activity, order, actionItem);
    }

    private static final void handleClick(DriverInfoSimpleCardView view, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.simple_to_fullview:

                // With no listener, a tap on this area does nothing.
                if(view.listener != null){
                    view.listener.onSimpleCardClick();
                }

                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            // Reports to VdsAgent, then hands ClickAspect a closure holding this card, the view
            // and a fresh join point; the card's own handling is in handleClick behind
            // clickAdvice.
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.OnClickListener(new SimpleCardClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
