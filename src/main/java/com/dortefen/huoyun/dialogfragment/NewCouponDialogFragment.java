/*
 * A coupon dialog fragment that inflates its layout and finds the title image, content area, OK
 * button and the "all" text, but wires a click listener only onto the close button. The fragment
 * is its own listener. onClick hands the fragment, the view and a join point to ClickAspect
 * through a closure, and once ClickGuard lets the click through, handleClick dismisses when the
 * view is the close button. Inflation uses the context stored in onAttach, so it relies on the
 * lifecycle calling onAttach before onCreateView.
 */
package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

public class NewCouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created by the static initializer before any instance exists, and shared by all clicks on
     * any instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ImageButton closeButton;
    private LinearLayout contentLayout;
    private ImageView titleImage;
    private Button okButton;
    private TextView allButton;

    /**
     * The host activity stored in onAttach(Activity), used only to get the LayoutInflater.
     */
    private Context context;

    static {
        initJoinPoints();
    }

    public static final void onClickAspect(NewCouponDialogFragment fragment, View v, JoinPoint thisJoinPoint) {
        // Each click gets a guard from ClickGuard.aspectOf() and the cast join point, then goes
        // through the same filter as the other listeners.
        onClickAspectAround(fragment, v, thisJoinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) thisJoinPoint);
    }

    private static void initJoinPoints() {
        Factory f = new Factory("NewCouponDialogFragment.java", NewCouponDialogFragment.class);
        onClickStaticPart = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.dortefen.huoyun.dialogfragment.NewCouponDialogFragment", "android.view.View",
                        "v", "", "void"), 65);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here in onCreate, before DialogFragment builds its dialog, so that
        // STYLE_NO_FRAME and Custom_Dialog apply.
        setStyle(STYLE_NO_FRAME, R.style.Custom_Dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the activity's inflater instead of the one passed in, and no parent, so layout_
        // attributes on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_fragment_dialog, null, false);
        closeButton = (ImageButton)view.findViewById(R.id.imageButtonClose);
        contentLayout = (LinearLayout)view.findViewById(R.id.ll_content);
        titleImage = (ImageView)view.findViewById(R.id.iv_title);
        okButton = (Button)view.findViewById(R.id.btn_ok);
        allButton = (TextView)view.findViewById(R.id.tv_all);
        // Only the close button gets a listener, so clicks on okButton or allButton never reach
        // onClick.
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The array holds the fragment, the view and the join point, packed into
            // CouponClickClosure.
            aspect.OnClickListener(new CouponClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static final void handleClick(NewCouponDialogFragment fragment, View v, JoinPoint joinPoint){
        // Ids other than imageButtonClose match no case and do nothing.
        switch (v.getId()){
            case R.id.imageButtonClose:
                fragment.dismiss();
                break;
        }
    }

    // Runs the click body unless it is filtered out as a repeated fast click.
    private static final void onClickAspectAround(NewCouponDialogFragment fragment, View v, JoinPoint thisJoinPoint, ClickGuard clickGuard, ProceedingJoinPoint point){
        if(ClickGuard.isClickAllowed(clickGuard) || !ClickGuard.isFastClick()){
            handleClick(fragment, v, point);
            ClickGuard.setClickAllowed(clickGuard, false);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
