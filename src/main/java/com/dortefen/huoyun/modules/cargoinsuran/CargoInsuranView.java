/*
 * Custom RelativeLayout that inflates its insurance label layout into itself and acts as the click
 * listener for both label images. onClick reports to VdsAgent, builds a join point and hands a
 * closure to ClickAspect. onClickAspect then applies the fast-click guard before onLabelClick
 * runs. onLabelClick shows the insurance tip toast using the Context saved in initViews and
 * records an insurance_card event.
 */
package com.dortefen.huoyun.modules.cargoinsuran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import com.dortefen.huoyun.utils.ToastUtils;

public class CargoInsuranView extends RelativeLayout implements View.OnClickListener {
    /**
     * Created once in the static block and shared by all instances to build each click's join
     * point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Saved by initViews. onLabelClick is static and reaches the toast's context only through this
     * field.
     */
    private Context context;

    private View rootView;
    private ImageView labelImage;
    private ImageView labelTipImage;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CargoInsuranView.java", CargoInsuranView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.cargoinsuran.CargoInsuranView", "android.view.View",
                "v", "", "void"), 50);
    }

    public static final void onClickAspect(CargoInsuranView insuranView, View view, JoinPoint joinPoint) {
        // The join point is cast to ProceedingJoinPoint, so a plain JoinPoint fails here.
        checkAndInvoke(insuranView, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public CargoInsuranView(Context context) {
        super(context);

        initViews(context);
    }

    // Runs the click only when the guard flag is set or the click is not a repeated fast click.
    private static final void checkAndInvoke(CargoInsuranView insuranView, View view, JoinPoint joinPoint, ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
        if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
            onLabelClick(insuranView, view, proceedingJoinPoint);
            // Clears the guard flag after the click runs, so a set flag admits only one click.
            ClickGuard.setClickAllowed(guard, false);
        }
    }

    private void initViews(Context context) {
        this.context = context;

        // With attachToRoot true, inflate returns this view itself, so rootView and this are the
        // same object and the layout's children are attached here.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_cargo_insuran, this, true);

        labelImage = (ImageView)rootView.findViewById(R.id.iv_lable);
        labelTipImage = (ImageView)rootView.findViewById(R.id.iv_lable_tip);

        // Both images share one listener, and onLabelClick tells them apart by view id.
        labelImage.setOnClickListener(this);
        labelTipImage.setOnClickListener(this);
    }

    private static final void onLabelClick(CargoInsuranView insuranView, View view, JoinPoint joinPoint) {
        // Both ids lead to the same toast and event; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_lable_tip:
            case R.id.iv_lable:
                ToastUtils.showInsuranceTip(insuranView.context);
                AnalyticsTracker.getInstance().trackEvent("insurance_card");
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            // Reported before the guard, so dropped fast clicks still reach VdsAgent.
            VdsAgent.onClick(this, v);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect.aspectOf().OnClickListener((new CargoInsuranClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so checked throwables leave onClick unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
