/*
 * Renders the add-destination footer and, on tap, asks the address screen through the board to
 * start adding an end address. The board is fixed at construction. onClick builds an AspectJ join
 * point and hands a closure to ClickAspect; openAddAddress forwards to openAddAddressAround, which
 * applies ClickGuard's fast-click check, and openAddAddressBody does the work.
 */
package com.dortefen.huoyun.modules.business.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import com.dortefen.huoyun.event.WhiteBoard;
import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.AnalyticsTracker;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EndAddressAddView extends LinearLayout {
    private Context context;
    private TextView addAddressTextView;

    /**
     * Package-private and set only by the constructor; when it is null, a tap only logs analytics.
     */
    WhiteBoard whiteBoard;

    public EndAddressAddView(Context context,WhiteBoard whiteBoard) {
        super(context);
        this.context = context;
        this.whiteBoard = whiteBoard;
        initView();
    }

    public void initView() {
        // Attaches the footer layout to this view; only the addAddressTv text, not the whole row,
        // gets the click listener.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_address_footer, this, true);
        addAddressTextView = (TextView) rootView.findViewById(R.id.addAddressTv);
        addAddressTextView.setOnClickListener(new AddAddressClickListener(this));
    }

    public static class AddAddressClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart staticPart = null;
        final EndAddressAddView addView;

        static {
            initJoinPoints();
        }

        /**
         * Built once when the class loads; each click makes a new join point from this static
         * part.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("EndAddressAddView.java", AddAddressClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.dortefen.huoyun.modules.business.address.view.EndAddressAddView$AddAddressClickListener",
                    "android.view.View", "v", "", "void"), 49);
        }

        public static final void openAddAddress(AddAddressClickListener listener, View view, JoinPoint joinPoint) {
            // Casts the join point to ProceedingJoinPoint and supplies the ClickGuard aspect
            // singleton.
            openAddAddressAround(listener, view, joinPoint, ClickGuard.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        // 跳过检查或非快速连点时才执行点击
        private static final void openAddAddressAround(AddAddressClickListener listener, View view, JoinPoint joinPoint,
                                                       ClickGuard guard, ProceedingJoinPoint proceedingJoinPoint) {
            if (ClickGuard.isClickAllowed(guard) || !ClickGuard.isFastClick()) {
                openAddAddressBody(listener, view, proceedingJoinPoint);
                // Resets the guard's allowed flag after the body runs, so a bypass applies to one
                // click only.
                ClickGuard.setClickAllowed(guard, false);
            }
        }

        AddAddressClickListener(EndAddressAddView addView) {
            this.addView = addView;
        }

        private static final void openAddAddressBody(AddAddressClickListener listener, View view, JoinPoint joinPoint) {
            if (null != listener.addView.whiteBoard) {
                // Sends a new, empty AddressBean under the add-end-address key, so receivers get
                // no preset address.
                listener.addView.whiteBoard.send("addressfragment_add_end_address_key", new AddressBean());
            }
            // Logged on every accepted tap, even when no board was set.
            AnalyticsTracker.getInstance().trackEventWithParam("click_add_destination", "page_type", "b_order_homepage");
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                // Ordered listener, view, join point, the same order as the parameters of
                // openAddAddress.
                Object[] state = {this, view, joinPoint};
                aspect.OnClickListener(new EndAddressClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * T is inferred as RuntimeException at the call site, so any caught Throwable, checked or
         * not, is thrown again unchanged.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
